/*
 * Bundles optional styling for views; the stroke width is kept in dp and is only given out as
 * pixels.
 */
package io.bidmachine.rendering.model

import android.content.Context
import androidx.annotation.ColorInt
import io.bidmachine.rendering.utils.UiUtils

/**
 * Every value is nullable and defaults to null, which keeps the view's own value.
 */
class AppearanceParams(
    val fontStyleType: FontStyleType? = null,
    @ColorInt val backgroundColor: Int? = null,
    private val strokeWidthDp: Float? = null,
    @ColorInt val strokeColor: Int? = null
) {

    /**
     * Null stays null; 5 dp at density 2.0 becomes 10 px, rounded to a whole pixel.
     */
    fun getStrokeWidthPx(context: Context): Int? = strokeWidthDp?.let { UiUtils.dpToPx(context, it) }

}
