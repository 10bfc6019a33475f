// Stand-in for Anko's org.jetbrains.anko.CustomViewPropertiesKt (anko platform-base, CustomViewProperties.kt): not
// served by any registry; only the padding properties ValroZo sets (CustomViewBuilder).
package org.jetbrains.anko

import android.view.View

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)

var View.rightPadding: Int
    get() = paddingRight
    set(value) = setPadding(paddingLeft, paddingTop, value, paddingBottom)
