/*
 * Adds Anko-style builders for the material text input views, so they can be declared inside any
 * ViewManager. Each builder makes the view in a context that may be themed, runs the caller's init
 * block on it, attaches it to the receiver and returns it.
 */
package net.valrozo.valrozo.ui.more.addressesWhileInUS

import org.jetbrains.anko.internals.AnkoInternals

import android.content.Context
import android.view.ViewManager

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

private const val ACTIVITY_PADDING = 16

inline fun ViewManager.textInputEditText(
    theme: Int = 0,
    init: TextInputEditText.() -> Unit
): TextInputEditText {
    // With the default theme 0 Anko keeps the context unwrapped; any other value wraps it in that
    // theme.
    val context: Context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = TextInputEditText(context)
    // Init runs before the view is attached, so the parent receives it already configured.
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.textInputLayout(
    theme: Int = 0,
    init: TextInputLayout.() -> Unit
): TextInputLayout {
    val context: Context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = TextInputLayout(context)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
