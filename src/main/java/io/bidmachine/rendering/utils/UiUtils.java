/*
 * Routes work to the main thread through one Handler on the main Looper, created when the class
 * loads, and builds dp conversion and visibility changes that accept null on top of it.
 */
package io.bidmachine.rendering.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UiUtils {

    @NonNull
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task now when called on the main thread, else posts it there.
     */
    public static void onUiThread(@NonNull Runnable runnable) {
        // On the main thread the task runs before this method returns; from any other thread it
        // runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    /**
     * Always posts, even on the main thread; keep the Runnable so it can be cancelled with
     * cancelOnUiThread.
     */
    public static void onUiThread(@NonNull Runnable runnable, long delayMs) {
        uiHandler.postDelayed(runnable, delayMs);
    }

    public static void cancelOnUiThread(@NonNull Runnable runnable) {
        uiHandler.removeCallbacks(runnable);
    }

    public static int dpToPx(@NonNull Context context, float dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5, which becomes 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void safeShowView(@Nullable View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void safeHideView(@Nullable View view) {
        setVisibility(view, View.GONE);
    }

    private static void setVisibility(@Nullable View view, int visibility) {
        if (view != null) {
            onUiThread(() -> view.setVisibility(visibility));
        }
    }

}
