// Stand-in for Anko's org.jetbrains.anko.Sdk25PropertiesKt (anko-sdk25, Properties.kt): not served by any registry;
// only the properties ValroZo sets (CustomViewBuilder). Like Anko, those without a platform getter have none.
@file:JvmName("Sdk25PropertiesKt")
package org.jetbrains.anko

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(value) = setBackgroundResource(value)

var LinearLayout.horizontalGravity: Int
    get() = gravity and Gravity.HORIZONTAL_GRAVITY_MASK
    set(value) = setHorizontalGravity(value)
