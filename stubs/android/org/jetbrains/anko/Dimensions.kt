// Stand-in for Anko's org.jetbrains.anko.DimensionsKt (anko-commons, Dimensions.kt): not served by any registry;
// only the members ValroZo calls.
package org.jetbrains.anko

import android.content.Context

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
