/*
 * Lets a view be restyled at any time from one AppearanceParams.
 */
package io.bidmachine.rendering.internal;

import androidx.annotation.NonNull;

import io.bidmachine.rendering.model.AppearanceParams;

public interface AppearanceConfigurable {

    void applyAppearance(@NonNull AppearanceParams params);

}
