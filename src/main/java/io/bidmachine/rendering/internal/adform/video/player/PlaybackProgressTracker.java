/*
 * Turns polled playback position into milestone callbacks that fire once each. Each checkProgress
 * call compares the position, as a percentage of the duration, with the threshold of the next
 * stage, fires at most one event and advances the stage.
 */
package io.bidmachine.rendering.internal.adform.video.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PlaybackProgressTracker
        implements ProgressTracker {

    @NonNull
    private final VideoPlayer player;

    /**
     * Index of the next milestone: 0 start, 1 to 3 the quartiles, 4 ended. It is never reset.
     */
    private int stage = 0;

    @Nullable
    private PlayerListener listener;

    public PlaybackProgressTracker(@NonNull VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void setListener(@Nullable PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void checkProgress() {
        int duration = (int) player.getDuration();
        int progress = (int) player.getPosition();
        float currentProgress = progress * 100.0F / duration;
        // Each threshold sits one point below its mark. Example: a 30,000 ms video at 15,000 ms is
        // at 50%, which is above stage 2's 49, so onMidpoint fires.
        float stageProgress = stage * 25.0F - 1.0F;
        if (currentProgress > stageProgress) {
            switch (stage) {
                case 0:
                    if (listener != null) {
                        listener.onStart(player);
                    }
                    break;
                case 1:
                    if (listener != null) {
                        listener.onFirstQuartile(player);
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onMidpoint(player);
                    }
                    break;
                case 3:
                    if (listener != null) {
                        listener.onThirdQuartile(player);
                    }
                    break;
                case 4:
                    if (listener != null) {
                        listener.onEnded(player);
                    }
                    break;
            }
            // Only one stage advances per call, so a jump past several marks fires them on
            // successive ticks.
            stage++;
        }
    }

}
