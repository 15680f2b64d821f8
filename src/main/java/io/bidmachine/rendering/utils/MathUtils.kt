package io.bidmachine.rendering.utils

/**
 * t is not clamped: lerp(2, 6, 0.25) is 3, and t above 1 extrapolates.
 */
object MathUtils {

    /**
     * SIN_PI_4 = sin(PI/4)
     */
    const val SIN_PI_4 = 0.70710678118f

    /**
     * SIN_PI_6 = sin(PI/6)
     */
    const val SIN_PI_6 = 0.5f

    /**
     * Linear interpolation between a and b by the fraction t.
     */
    fun lerp(a: Float, b: Float, t: Float) = a + t * (b - a)

}
