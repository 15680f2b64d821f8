/*
 * Clean strategy that deletes directory entries which FileUtils.startWith matches against the
 * prefix given at construction.
 */
package io.bidmachine.rendering.utils;

import androidx.annotation.NonNull;

import java.io.File;

public class PrefixCleanStrategy extends CleanStrategy {

    private final String prefix;

    public PrefixCleanStrategy(@NonNull String prefix) {
        this.prefix = prefix;
    }

    @Override
    protected boolean shouldDelete(File file) {
        return FileUtils.startWith(file, prefix);
    }

}
