/*
 * Looks up a view's enclosing AdView by passing an is-AdView check to findParentView; the result
 * may be null.
 */
@file:JvmName("SlideAnimationEffectKt")

package io.bidmachine.rendering.model.animation.effect

import android.view.View
import io.bidmachine.rendering.ad.view.AdView
import io.bidmachine.util.findParentView

internal fun View.findAdView(): View? = findParentView(this) { it is AdView }
