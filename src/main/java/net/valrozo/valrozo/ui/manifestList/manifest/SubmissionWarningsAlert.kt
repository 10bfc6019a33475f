/*
 * Shows pending submission warnings in a non-cancelable dialog. On OK, it opens an inline Anko
 * confirmation dialog that matches ConfirmSubmissionAlert. The warning text is read from the
 * shared AtomicReference only when the builder runs, so the caller must store it first. Confirming
 * validates through the presenter and sends the manifest with UPDATE when editing and ADD
 * otherwise.
 */
package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface
import android.widget.EditText
import java.util.concurrent.atomic.AtomicReference
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import net.valrozo.valrozo.R
import net.valrozo.valrozo.utils.TimeAgo

class SubmissionWarningsAlert(val warnings: AtomicReference<String?>,val activity: ManifestActivity): (AlertBuilder<DialogInterface>) -> Unit {

    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        // If the reference holds null, this cast throws, so warnings must contain text before the
        // builder runs.
        alert.message = warnings.get() as CharSequence
        alert.titleResource = R.string.warning
        // Back presses and outside taps cannot skip the warnings, so OK is the only way out of
        // this dialog.
        alert.isCancelable = false
        alert.positiveButton(R.string.ok) {

            activity.alert {
                titleResource = R.string.confirmSubmission
                message = (String.format(activity.getString(R.string.msg_confirmSubmission), activity.manifest?.departureAirport,
                    activity.manifest?.arrivalAirport, activity.manifest?.aircraft?.tailNumber,TimeAgo.covertTimeToText(activity.manifest?.departureLocalTime!!)))

                positiveButton(R.string.submit) {

                    if (activity.presenter.isManifestValid(activity.mContext, activity.findViewById<EditText>(R.id.et_name))) {

                        if (activity.isEdit) {
                            activity.presenter.setManifest(activity.manifest,ManifestPresenter.Action.UPDATE,false,false,false,false,true)

                        } else {
                            activity.presenter.setManifest(activity.manifest, ManifestPresenter.Action.ADD,false,false,false,false,true)

                        }
                    }
                }
                negativeButton(R.string.cancel) {}
            }.show()
        }
    }
}
