// Stand-in for Anko's org.jetbrains.anko.`$$Anko$Factories$CustomViews` (anko platform-base, CustomViews.kt): not
// served by any registry; only the member ValroZo calls (CustomViewBuilder's verticalLayout).
package org.jetbrains.anko

import android.content.Context
import android.widget.LinearLayout

object `$$Anko$Factories$CustomViews` {
    val VERTICAL_LAYOUT_FACTORY = { ctx: Context ->
        val view = _LinearLayout(ctx)
        view.orientation = LinearLayout.VERTICAL
        view
    }
}
