// Stand-in for Anko's org.jetbrains.anko.AndroidAlertBuilder (anko-commons, AndroidAlertBuilder.kt): not served by any
// registry; only the members ValroZo calls. Builds an android.app.AlertDialog; like Anko, the properties have no getter.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

class AndroidAlertBuilder(override val ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)

    override var title: CharSequence
        get() = noGetter()
        set(value) { builder.setTitle(value) }

    override var titleResource: Int
        get() = noGetter()
        set(value) { builder.setTitle(value) }

    override var message: CharSequence
        get() = noGetter()
        set(value) { builder.setMessage(value) }

    override var messageResource: Int
        get() = noGetter()
        set(value) { builder.setMessage(value) }

    override var customView: View
        get() = noGetter()
        set(value) { builder.setView(value) }

    override var isCancelable: Boolean
        get() = noGetter()
        set(value) { builder.setCancelable(value) }

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun show(): AlertDialog = builder.show()

    /**
     * Throws UnsupportedOperationException where Anko throws AnkoException, so a catch of
     * AnkoException misses it.
     */
    private fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")
}
