/*
 * Defines the events a video player sends to its owner. BasePlayer and its progress tracker call
 * these on the one listener set through setPlayerListener, and VideoAdForm turns them into form
 * load results and ad events.
 */
package io.bidmachine.rendering.internal.adform.video.player;

import androidx.annotation.NonNull;

import io.bidmachine.rendering.model.Error;
import io.bidmachine.rendering.utils.Volume;

/**
 * Callbacks from a VideoPlayer. The progress tracker also fires onStart, onFirstQuartile,
 * onMidpoint, onThirdQuartile and onEnded at 0%, 25%, 50%, 75% and 100%, so onEnded can arrive
 * twice.
 */
public interface PlayerListener {

    /**
     * Sent at most once per player, even if the engine reaches the ready state again.
     */
    void onReady(@NonNull VideoPlayer player);

    void onPrepareError(@NonNull VideoPlayer player, @NonNull Error error);

    /**
     * Used instead of onPrepareError once play has been called.
     */
    void onPlaybackError(@NonNull VideoPlayer player, @NonNull Error error);

    void onPlay(@NonNull VideoPlayer player);

    void onPause(@NonNull VideoPlayer player);

    void onStart(@NonNull VideoPlayer player);

    void onFirstQuartile(@NonNull VideoPlayer player);

    void onMidpoint(@NonNull VideoPlayer player);

    void onThirdQuartile(@NonNull VideoPlayer player);

    void onEnded(@NonNull VideoPlayer player);

    void onPositionChanged(@NonNull VideoPlayer player, long position);

    void onVolumeChanged(@NonNull VideoPlayer player, @Volume float volume);

    void onMuteChanged(@NonNull VideoPlayer player, boolean isMuted);

    void onResumed(@NonNull VideoPlayer player);

}
