// Stand-in for Anko's org.jetbrains.anko._LinearLayout (anko-sdk25, Layouts.kt): not served by any registry; only what
// ValroZo uses (the LinearLayout the verticalLayout/linearLayout factories build).
package org.jetbrains.anko

import android.content.Context
import android.widget.LinearLayout

/**
 * Has none of Anko's lparams helpers.
 */
open class _LinearLayout(ctx: Context) : LinearLayout(ctx)
