package net.valrozo.valrozo.ui.manifestList.manifest

import net.valrozo.valrozo.R

internal class ManifestActivityShowSubmissionErrorClosure(private val error: String) : (H0.d_2) -> Unit {

    override fun invoke(alert: H0.d_2) {

        alert.j(error)
        alert.h(R.string.submissionError)
        alert.g(R.string.ok) {}
    }
}
