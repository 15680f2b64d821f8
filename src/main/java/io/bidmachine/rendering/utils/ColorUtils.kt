package io.bidmachine.rendering.utils

import android.graphics.Color
import android.graphics.RectF
import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.annotation.Size
import kotlin.math.sqrt

object ColorUtils {

    /**
     * Returns an array of pixels of color interpolated between the 4 colors of the list.
     * Pixel's order is left to right, top to bottom.
     *
     * The size of the array of pixels will match that of the [bounds]
     */
    fun blGradArgb(bounds: RectF, @Size(4) colors: IntArray): IntArray {
        // The float size is truncated, so a 10.7 by 3.2 rect yields a 10 by 3 grid of 30 pixels.
        val width = bounds.width().toInt()
        val height = bounds.height().toInt()
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            // A single row would divide by zero, so it gets weight 0; for height 5, fy runs 0,
            // 0.25, 0.5, 0.75, 1.
            val fy = if (height == 1) 0f else y.toFloat() / (height - 1)
            for (x in 0 until width) {
                val fx = if (width == 1) 0f else x.toFloat() / (width - 1)
                // colors[0] and colors[1] are the top corners, left to right, and colors[2] and
                // colors[3] the bottom ones.
                val pixel = blerpArgb(colors[0], colors[1], colors[2], colors[3], fx, fy)
                val index = y * width + x
                pixels[index] = pixel
            }
        }
        return pixels
    }

    /**
     * Bilinearly interpolate between four colors, based on weights fx and fy.
     *
     * `color0`/`color1` and `color2`/`color3` are interpolated by fx,
     * then the two results are interpolated by fy.
     *
     * @return  the interpolated color
     */
    @ColorInt
    fun blerpArgb(
        @ColorInt color0: Int,
        @ColorInt color1: Int,
        @ColorInt color2: Int,
        @ColorInt color3: Int,
        @FloatRange(from = 0.0, to = 1.0) fx: Float,
        @FloatRange(from = 0.0, to = 1.0) fy: Float
    ): Int {
        val y0 = lerpArgb(color0, color1, fx)
        val y1 = lerpArgb(color2, color3, fx)
        return lerpArgb(y0, y1, fy)
    }

    /**
     * Linearly interpolate between both `color1` and `color2`, based on a `t` ratio
     *
     * @return  the interpolated color
     */
    @ColorInt
    fun lerpArgb(
        @ColorInt color1: Int,
        @ColorInt color2: Int,
        @FloatRange(from = 0.0, to = 1.0) t: Float
    ): Int {
        // Channels are blended independently, alpha included, so halfway from opaque black to
        // opaque white gives 0xFF808080.
        val alpha = MathUtils.lerp(alphaNormalized(color1), alphaNormalized(color2), t)
        val red = MathUtils.lerp(redNormalized(color1), redNormalized(color2), t)
        val green = MathUtils.lerp(greenNormalized(color1), greenNormalized(color2), t)
        val blue = MathUtils.lerp(blueNormalized(color1), blueNormalized(color2), t)
        return argb(alpha, red, green, blue)
    }

    /**
     * Distance from 2 colors, using only the RGB values of the colors.
     *
     * Given c1 = [r1, g1, b1] and c2 = [r2, g2, b2] the formula is:
     * √((r1 − r2)² + (g1 − g2)² + (b1 − b2)²)
     */
    @FloatRange(from = 0.0, to = 1.0)
    fun distRgb(
        @ColorInt color1: Int,
        @ColorInt color2: Int
    ): Float {
        val dr = redNormalized(color1) - redNormalized(color2)
        val dg = greenNormalized(color1) - greenNormalized(color2)
        val db = blueNormalized(color1) - blueNormalized(color2)
        // Alpha is ignored, so colours differing only in transparency are 0 apart; pure red and
        // black are 1 apart.
        return sqrt(dr * dr + dg * dg + db * db)
    }

    /**
     * Returns the average of all ARGB channels found inside the pixels array.
     *
     * The average is calculated normalizing each channel between 0 and 1
     * and calculating the average for each channel separately, then
     * re-interpreted as a color.
     */
    @ColorInt
    fun avgArgb(
        @Size(4) pixels: IntArray,
        @Size(min = 1) sampleSize: Int = 1
    ): Int {
        val sum = FloatArray(4) // argb
        var count = 0
        // Reads every sampleSize-th index from 0, so size 3 over 10 pixels reads 0, 3, 6, 9; a
        // step below 1 throws.
        for (i in 0..pixels.lastIndex step sampleSize) {
            val pixel = pixels[i]
            sum[0] += alphaNormalized(pixel)
            sum[1] += redNormalized(pixel)
            sum[2] += greenNormalized(pixel)
            sum[3] += blueNormalized(pixel)
            count++
        }
        // a sum divided for the number of sampled pixels
        val factor = count.toFloat().coerceIn(1f, Float.MAX_VALUE)
        // With no pixels the count stays 0 and the factor becomes 1, so every sum of 0 yields
        // 0x00000000.
        val alpha = sum[0] / factor
        val red = sum[1] / factor
        val green = sum[2] / factor
        val blue = sum[3] / factor
        return argb(alpha, red, green, blue)
    }

    /**
     * Return a color-int from alpha, red, green, blue float components.
     *
     * If running on API level 26 or higher, this is functionally equivalent to
     * calling `Color.argb`.
     *
     * @param alpha  The alpha component of the color
     * @param red    The red component of the color
     * @param green  The green component of the color
     * @param blue   The blue component of the color
     * @return  The ARGB color represented by the components
     */
    @ColorInt
    fun argb(
        @FloatRange(from = 0.0, to = 1.0) alpha: Float,
        @FloatRange(from = 0.0, to = 1.0) red: Float,
        @FloatRange(from = 0.0, to = 1.0) green: Float,
        @FloatRange(from = 0.0, to = 1.0) blue: Float
    ) = if (Build.VERSION.SDK_INT >= 26) {
        // The float overload of Color.argb exists only from API 26; older levels pack the bytes by
        // hand.
        Color.argb(alpha, red, green, blue)
    } else {
        // Each channel rounds to nearest via +0.5 and is not clamped, so inputs must stay in [0,
        // 1]; 0.2 gives 51, and alpha 1.0 shifted gives 0xFF000000.
        toColorInt(alpha) shl 24 or
                (toColorInt(red) shl 16) or
                (toColorInt(green) shl 8) or
                toColorInt(blue)
    }

    @ColorInt
    fun alpha(@ColorInt color: Int) = Color.alpha(color)

    @FloatRange(from = 0.0, to = 1.0)
    fun alphaNormalized(@ColorInt color: Int) = normalized(alpha(color))

    @ColorInt
    fun red(@ColorInt color: Int) = Color.red(color)

    @FloatRange(from = 0.0, to = 1.0)
    fun redNormalized(@ColorInt color: Int) = normalized(red(color))

    @ColorInt
    fun green(@ColorInt color: Int) = Color.green(color)

    @FloatRange(from = 0.0, to = 1.0)
    fun greenNormalized(@ColorInt color: Int) = normalized(green(color))

    @ColorInt
    fun blue(@ColorInt color: Int) = Color.blue(color)

    @FloatRange(from = 0.0, to = 1.0)
    fun blueNormalized(@ColorInt color: Int) = normalized(blue(color))

    /**
     * Normalize an integer to a float, in the inclusive range [0, 1].
     *
     * @param value the integer to be normalized in the range [0x00, 0xff].
     * @return Float, from 0f to 1f
     */
    @FloatRange(from = 0.0, to = 1.0)
    fun normalized(
        @ColorInt value: Int
    ) = (value / 255.0f).coerceIn(0f, 1f)

    /**
     * Get the integer in the inclusive range of [0x00, 0xff] from a float.
     *
     * @param value Float in the range [0f, 1f] to be converted to [0x00, 0xff].
     */
    @IntRange(from = 0x00, to = 0xff)
    fun toColorInt(
        @FloatRange(from = 0.0, to = 1.0) value: Float
    ) = (value * 255.0f + 0.5f).toInt()

}
