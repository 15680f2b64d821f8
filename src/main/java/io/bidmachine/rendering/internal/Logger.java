/*
 * Sends caught throwables, with their stack traces, to the Android log at warning level under one
 * tag.
 */
package io.bidmachine.rendering.internal;

import android.util.Log;

import androidx.annotation.NonNull;

public class Logger {

    private static final String TAG = "Rendering";

    public static void log(@NonNull Throwable throwable) {
        Log.w(TAG, throwable);
    }

}
