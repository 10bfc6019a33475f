package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface
import android.widget.EditText
import H0.d_2
import net.valrozo.valrozo.R
import net.valrozo.valrozo.utils.TimeAgo

class ManifestActivityInitListenersClosure33x2(private val activity: ManifestActivity) : (d_2<DialogInterface>) -> Unit {

    override fun invoke(alert: d_2<DialogInterface>) {
        alert.h(R.string.confirmSubmission)
        alert.j(String.format(activity.getString(R.string.msg_confirmSubmission),
            activity.manifest?.departureAirport, activity.manifest?.arrivalAirport,
            activity.manifest?.aircraft?.tailNumber,
            TimeAgo.covertTimeToText(activity.manifest?.departureLocalTime!!)))
        alert.g(R.string.submit) {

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
        alert.o(R.string.cancel) {}
    }
}
