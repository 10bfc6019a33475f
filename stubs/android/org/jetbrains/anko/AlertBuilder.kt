// Stand-in for Anko's org.jetbrains.anko.AlertBuilder (anko-commons, AlertBuilder.kt): not served by any registry;
// only the members ValroZo calls.
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface
import android.view.View

/**
 * Unlike Anko's AlertBuilder, this stub has no build(); only show() yields the dialog.
 */
interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context

    var title: CharSequence
    var titleResource: Int
    var message: CharSequence
    var messageResource: Int
    var customView: View
    var isCancelable: Boolean

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)

    fun show(): D
}
