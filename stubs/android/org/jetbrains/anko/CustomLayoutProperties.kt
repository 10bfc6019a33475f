// Stand-in for Anko's org.jetbrains.anko.CustomLayoutPropertiesKt (anko platform-base, CustomLayoutProperties.kt): not
// served by any registry; only the member ValroZo reads (matchParent, CustomViewBuilder).
package org.jetbrains.anko

import android.view.ViewGroup

val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
