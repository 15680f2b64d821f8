/*
 * Stand-in for the IAB utilities' IabElementStyle (outside code that can't be had here): the
 * style of an element, here only its colour.
 */
package com.explorestack.iab.utils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IabElementStyle {

    @Nullable
    @ColorInt
    Integer strokeColor;

    /**
     * @return a copy of this style in which the given style's set values take the place of
     * this one's.
     */
    @NonNull
    public IabElementStyle copyWith(@Nullable IabElementStyle style) {
        IabElementStyle copy = new IabElementStyle();
        copy.strokeColor = style != null && style.strokeColor != null
                ? style.strokeColor
                : strokeColor;
        return copy;
    }

}
