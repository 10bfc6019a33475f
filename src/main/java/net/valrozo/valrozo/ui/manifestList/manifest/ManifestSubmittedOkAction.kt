/*
 * Singleton dialog callback whose invoke ignores the dialog and returns Unit.
 */
package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface

internal object ManifestSubmittedOkAction : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) = Unit
}
