/*
 * Builds the submission confirmation dialog for a ManifestActivity as an Anko alert-builder block.
 * Its message fills a format string with the manifest's airports, tail number and relative
 * departure time. Submit validates through the activity's presenter, then sends the manifest with
 * UPDATE when editing and ADD otherwise.
 */
package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface
import android.widget.EditText
import org.jetbrains.anko.AlertBuilder
import net.valrozo.valrozo.R
import net.valrozo.valrozo.utils.TimeAgo

class ConfirmSubmissionAlert(private val activity: ManifestActivity) : (AlertBuilder<DialogInterface>) -> Unit {

    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.titleResource = R.string.confirmSubmission
        // The manifest and its departureLocalTime must be set, or the !! throws while the dialog
        // is being built.
        alert.message = (String.format(activity.getString(R.string.msg_confirmSubmission),
            activity.manifest?.departureAirport, activity.manifest?.arrivalAirport,
            activity.manifest?.aircraft?.tailNumber,
            TimeAgo.covertTimeToText(activity.manifest?.departureLocalTime!!)))
        alert.positiveButton(R.string.submit) {

            // When validation fails, nothing is sent, but the dialog still closes.
            if (activity.presenter.isManifestValid(activity.mContext, activity.findViewById<EditText>(R.id.et_name))) {

                if (activity.isEdit) {

                    activity.presenter.setManifest(activity.manifest, ManifestPresenter.Action.UPDATE, false,
                        false, false, false,
                        true)

                } else {
                    activity.presenter.setManifest(activity.manifest, ManifestPresenter.Action.ADD, false, false,
                        false, false, true)
                }
            }
        }
        alert.negativeButton(R.string.cancel) {}
    }
}
