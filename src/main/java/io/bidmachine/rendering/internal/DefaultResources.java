/*
 * Holds shared ARGB colour constants and turns Base64 text into a Bitmap; all of it is static, so
 * no instance is needed.
 */
package io.bidmachine.rendering.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DefaultResources {

    /**
     * Translucent black, behind light content.
     */
    @ColorInt
    public static final int shadowColor = 0x66000000;

    /**
     * Nearly opaque white, readable over the shadow.
     */
    @ColorInt
    public static final int whiteOverlayColor = 0xE6FFFFFF;

    /**
     * Decodes an image carried as Base64 text.
     */
    @Nullable
    public static Bitmap decodeBitmap(@NonNull String base64) {
        // Base64.decode throws IllegalArgumentException on malformed text rather than returning
        // null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image, hence the Nullable result.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
