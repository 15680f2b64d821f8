/*
 * In a full play the expected order is onPlay, onStart, the three quartiles and then onComplete,
 * with onProgress calls in between.
 */
package io.bidmachine.rendering.internal.event;

/**
 * Playback events of an ad form. Durations and positions are in milliseconds.
 */
public interface AdEventCallback {

    void onPlay();

    void onPause();

    void onResume();

    void onStart();

    void onFirstQuartile();

    void onMidpoint();

    void onThirdQuartile();

    void onComplete();

    void onProgress(long duration, long position);

    void onMute();

    void onUnmute();

}
