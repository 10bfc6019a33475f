/*
 * Animator listener whose end callback, like the inherited adapter callbacks, does nothing.
 */
package net.valrozo.valrozo.ui.manifestList.manifest

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ManifestViewFadeInListener internal constructor() : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) = Unit
}
