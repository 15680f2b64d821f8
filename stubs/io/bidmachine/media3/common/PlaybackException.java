/*
 * Stand-in for the media engine's PlaybackException (outside code that can't be had here): the
 * error a player reports when it can't load or play its media.
 */
package io.bidmachine.media3.common;

import androidx.annotation.Nullable;

public class PlaybackException extends Exception {

    /**
     * Media3's constructor also takes an error code; this one has none.
     */
    public PlaybackException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }

}
