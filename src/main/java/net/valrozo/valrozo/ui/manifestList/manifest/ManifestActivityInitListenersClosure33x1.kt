package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface
import android.widget.EditText
import java.util.concurrent.atomic.AtomicReference
import H0.d_2
import H0.g_2
import net.valrozo.valrozo.R
import net.valrozo.valrozo.utils.TimeAgo

class ManifestActivityInitListenersClosure33x1(val warnings: AtomicReference<String?>,val activity: ManifestActivity): (d_2<DialogInterface>) -> Unit {

    override fun invoke(alert: d_2<DialogInterface>) {
        alert.j(warnings.get() as CharSequence)
        alert.h(R.string.warning)
        alert.k(false)
        alert.g(R.string.ok) {

            g_2.c(activity) {
                h(R.string.confirmSubmission)
                j(String.format(activity.getString(R.string.msg_confirmSubmission), activity.manifest?.departureAirport,
                    activity.manifest?.arrivalAirport, activity.manifest?.aircraft?.tailNumber,TimeAgo.covertTimeToText(activity.manifest?.departureLocalTime!!)))

                g(R.string.submit) {

                    if (activity.presenter.isManifestValid(activity.mContext, activity.findViewById<EditText>(R.id.et_name))) {

                        if (activity.isEdit) {
                            activity.presenter.setManifest(activity.manifest,ManifestPresenter.Action.UPDATE,false,false,false,false,true)

                        } else {
                            activity.presenter.setManifest(activity.manifest, ManifestPresenter.Action.ADD,false,false,false,false,true)

                        }
                    }
                }
                o(R.string.cancel) {}
            }.a()
        }
    }
}
