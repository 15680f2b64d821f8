/*
 * Stand-in for the media engine's MediaItem (outside code that can't be had here): it only
 * carries the media's Uri.
 */
package io.bidmachine.media3.common;

import android.net.Uri;

import androidx.annotation.Nullable;

public final class MediaItem {

    /**
     * Media3 keeps the Uri in localConfiguration rather than in a public field.
     */
    @Nullable
    public final Uri uri;

    private MediaItem(@Nullable Uri uri) {
        this.uri = uri;
    }

    public static final class Builder {

        @Nullable
        private Uri uri;

        public Builder setUri(@Nullable Uri uri) {
            this.uri = uri;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri);
        }

    }

}
