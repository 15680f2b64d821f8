@file:JvmName("SlideAnimationEffectKt")

package io.bidmachine.rendering.model.animation.effect

import android.view.View
import io.bidmachine.rendering.ad.view.AdView

/**
 * Matches by type, so any AdView subclass counts; the result may be null.
 */
internal fun View.findAdView(): View? = io.bidmachine.util.findParentView(this) { it is AdView }
