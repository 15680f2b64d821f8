/*
 * Utils.fromKey matches these keys exactly, including letter case.
 */
package io.bidmachine.rendering.utils;

import androidx.annotation.NonNull;

/**
 * A value that is looked up by its string key, see Utils.fromKey.
 */
public interface KeyHolder {

    @NonNull
    String getKey();

}
