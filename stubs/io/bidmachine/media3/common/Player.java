/*
 * Stand-in for the media engine's Player (outside code that can't be had here): the playback
 * states, the listener and the position info that ExoPlayer reports with.
 */
package io.bidmachine.media3.common;

import androidx.annotation.NonNull;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int DISCONTINUITY_REASON_SEEK = 1;

    interface Listener {

        default void onPlaybackStateChanged(int state) {
        }

        default void onPlayerError(@NonNull PlaybackException error) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onVolumeChanged(float volume) {
        }

        default void onPositionDiscontinuity(
                @NonNull PositionInfo oldPosition,
                @NonNull PositionInfo newPosition,
                int reason
        ) {
        }

    }

    /**
     * Media3's PositionInfo also carries window, period and content data; this one holds only
     * positionMs.
     */
    final class PositionInfo {

        public final long positionMs;

        public PositionInfo(long positionMs) {
            this.positionMs = positionMs;
        }

    }

}
