package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface

internal object ManifestActivityOnManifestSubmittedClosure1x1 : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) = Unit
}
