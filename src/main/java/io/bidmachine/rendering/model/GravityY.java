/*
 * Maps vertical alignment keys such as "top" to the matching android.view.Gravity vertical flag,
 * the vertical counterpart of GravityX.
 */
package io.bidmachine.rendering.model;

import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.rendering.utils.KeyHolder;
import io.bidmachine.rendering.utils.Utils;

public enum GravityY implements KeyHolder {

    Top("top", Gravity.TOP),
    Center("center", Gravity.CENTER_VERTICAL),
    Bottom("bottom", Gravity.BOTTOM);

    private final String key;
    private final int gravity;

    GravityY(String key, int gravity) {
        this.key = key;
        this.gravity = gravity;
    }

    @Nullable
    public static GravityY fromKey(@Nullable String key) {
        // Looks up the constant through Utils.fromKey over all values; a null result is permitted.
        return Utils.fromKey(key, values());
    }

    @Override
    @NonNull
    public String getKey() {
        return key;
    }

    /**
     * Vertical-only Gravity flag, combinable with a horizontal flag.
     */
    public int getGravity() {
        return gravity;
    }
}
