package net.valrozo.valrozo.ui.manifestList.manifest

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ManifestActivityPlayManifestViewAnimationOnAnimationEndClosure1x1x1x1 internal constructor() : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) = Unit
}
