package net.valrozo.valrozo.ui.manifestList.manifest

import H0.o_2

import android.content.DialogInterface

import net.valrozo.valrozo.R

internal class ManifestActivityShowSubmissionErrorSubscriptionExpiredClosure1x1(private val activity: ManifestActivity) : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {

        with(activity) {

            o_2.a(this, getString(R.string.URL_ValroZoRenewSubscription), true)
        }
    }
}
