/*
 * Provides a single stateless dialog callback that ignores its dialog and does nothing.
 */
package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface

internal object ManifestActivityShowSubmissionErrorSubscriptionExpiredClosure1x2 : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) = Unit
}
