// Stand-in for Anko's org.jetbrains.anko.`$$Anko$Factories$Sdk25View` and `$$Anko$Factories$Sdk25ViewGroup`
// (anko-sdk25, Views.kt): not served by any registry; only the members ValroZo calls (CustomViewBuilder's textView and
// linearLayout).
package org.jetbrains.anko

import android.content.Context
import android.widget.TextView

object `$$Anko$Factories$Sdk25View` {
    val TEXT_VIEW = { ctx: Context -> TextView(ctx) }
}

object `$$Anko$Factories$Sdk25ViewGroup` {
    val LINEAR_LAYOUT = { ctx: Context -> _LinearLayout(ctx) }
}
