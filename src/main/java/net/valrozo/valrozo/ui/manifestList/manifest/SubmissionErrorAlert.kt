/*
 * Fills an Anko alert for a failed submission, using the error string given at construction.
 */
package net.valrozo.valrozo.ui.manifestList.manifest

import net.valrozo.valrozo.R

internal class SubmissionErrorAlert(private val error: String) : (org.jetbrains.anko.AlertBuilder<android.content.DialogInterface>) -> Unit {

    override fun invoke(alert: org.jetbrains.anko.AlertBuilder<android.content.DialogInterface>) {

        // The caller's text becomes the body, under a fixed title and an OK button whose handler
        // is empty.
        alert.message = error
        alert.titleResource = R.string.submissionError
        alert.positiveButton(R.string.ok) {}
    }
}
