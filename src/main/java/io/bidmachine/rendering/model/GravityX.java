/*
 * Maps horizontal alignment keys such as "left" to the matching android.view.Gravity horizontal
 * flag, so a parsed key can become a view gravity.
 */
package io.bidmachine.rendering.model;

import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.rendering.utils.KeyHolder;
import io.bidmachine.rendering.utils.Utils;

public enum GravityX implements KeyHolder {

    Left("left", Gravity.LEFT),
    Center("center", Gravity.CENTER_HORIZONTAL),
    Right("right", Gravity.RIGHT);

    private final String key;
    private final int gravity;

    GravityX(String key, int gravity) {
        this.key = key;
        this.gravity = gravity;
    }

    @Nullable
    public static GravityX fromKey(@Nullable String key) {
        // Delegates to Utils.fromKey with every constant of this enum; the annotation allows a
        // null result.
        return Utils.fromKey(key, values());
    }

    @Override
    @NonNull
    public String getKey() {
        return key;
    }

    /**
     * Horizontal-only Gravity flag, combinable with a vertical flag.
     */
    public int getGravity() {
        return gravity;
    }
}
