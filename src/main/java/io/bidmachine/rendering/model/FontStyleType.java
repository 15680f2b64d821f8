/*
 * Maps each font style to its Typeface style constant, which getTypeface returns.
 */
package io.bidmachine.rendering.model;

import android.graphics.Typeface;

public enum FontStyleType {

    Normal(Typeface.NORMAL),
    Bold(Typeface.BOLD),
    Italic(Typeface.ITALIC),
    /**
     * BOLD_ITALIC is BOLD and ITALIC combined as bits.
     */
    BoldItalic(Typeface.BOLD_ITALIC);

    private final int typeface;

    FontStyleType(int typeface) {
        this.typeface = typeface;
    }

    /**
     * @return the Typeface style constant.
     */
    public int getTypeface() {
        return typeface;
    }
}
