/*
 * The result comes through a callback rather than a return value, so an implementation may answer
 * later and on another thread.
 */
package io.bidmachine.rendering.internal.repository;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Turns an ad element's source into a Uri that a player can open.
 */
public interface AdRepository {

    void loadSource(
            @NonNull Context context,
            @NonNull String source,
            @NonNull RepositoryCallback<Uri> callback
    );

}
