/*
 * Callers supply the percent themselves; 1000 of 4000 ms would arrive as 25.
 */
package io.bidmachine.rendering.internal;

/**
 * Receives playback progress: the duration and played time in milliseconds, and the played
 * percent.
 */
public interface AdProgress {

    void setProgress(long duration, long playedMs, float percent);

}
