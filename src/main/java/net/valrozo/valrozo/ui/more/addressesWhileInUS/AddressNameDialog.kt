package net.valrozo.valrozo.ui.more.addressesWhileInUS

import I0.a_2

import android.content.Context
import android.view.ViewManager

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

private const val ACTIVITY_PADDING = 16

inline fun ViewManager.textInputEditText(
    theme: Int = 0,
    init: TextInputEditText.() -> Unit
): TextInputEditText {
    val context: Context = a_2.f(a_2.d(this), theme)
    val view = TextInputEditText(context)
    view.init()
    a_2.a(this, view)
    return view
}

inline fun ViewManager.textInputLayout(
    theme: Int = 0,
    init: TextInputLayout.() -> Unit
): TextInputLayout {
    val context: Context = a_2.f(a_2.d(this), theme)
    val view = TextInputLayout(context)
    view.init()
    a_2.a(this, view)
    return view
}
