/*
 * Polled through checkProgress; setListener also accepts null, which leaves the tracker without a
 * listener.
 */
package io.bidmachine.rendering.internal.adform.video.player;

import androidx.annotation.Nullable;

/**
 * Follows a player's playback and tells the listener as it passes each stage.
 */
public interface ProgressTracker {

    void setListener(@Nullable PlayerListener listener);

    void checkProgress();

}
