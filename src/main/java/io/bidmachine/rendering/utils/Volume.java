package io.bidmachine.rendering.utils;

import androidx.annotation.FloatRange;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A volume level, from 0 (muted) to 1 (full).
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
@FloatRange(from = 0.0, to = 1.0)
public @interface Volume {
}
