// Stand-in for the customView extension of Anko's org.jetbrains.anko.AlertBuilderKt (anko-commons, AlertBuilder.kt):
// not served by any registry; only the member ValroZo calls (AddressNameDialog).
@file:JvmName("AlertBuilderKt")
package org.jetbrains.anko

import android.view.ViewManager

fun AlertBuilder<*>.customView(dsl: ViewManager.() -> Unit) {
    val ui = AnkoContextImpl(ctx, ctx, false)
    ui.dsl()
    customView = ui.view
}
