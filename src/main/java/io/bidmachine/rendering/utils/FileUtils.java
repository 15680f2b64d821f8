/*
 * Static helpers that delete file trees and test a file's age and name.
 */
package io.bidmachine.rendering.utils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Date;

public class FileUtils {

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static void deleteFile(@NonNull File file) {
        // listFiles returns null for a plain file, so only directories recurse, and children are
        // deleted first because a non-empty directory cannot be removed.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
        file.delete();
    }

    public static boolean isFileOlderThanDate(@NonNull File file, @NonNull Date date) {
        // A missing file reports lastModified 0, so it counts as older than any later date.
        return file.lastModified() < date.getTime();
    }

    public static boolean startWith(@NonNull File file, @NonNull String prefix) {
        return file.getName().startsWith(prefix);
    }

}
