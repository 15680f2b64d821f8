/*
 * Deletes each direct entry of a directory that the subclass's shouldDelete test accepts.
 */
package io.bidmachine.rendering.utils;

import androidx.annotation.Nullable;

import java.io.File;

public abstract class CleanStrategy {

    public void clean(@Nullable File file) {
        if (file == null) {
            return;
        }
        File[] files = file.listFiles();
        // listFiles returns null when the path is not a directory or cannot be listed, so nothing
        // is deleted.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f != null && shouldDelete(f)) {
                FileUtils.deleteFile(f);
            }
        }
    }

    protected abstract boolean shouldDelete(File file);

}
