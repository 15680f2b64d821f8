/*
 * Prepares a player on a clip whose duration Robolectric reports as 4000 ms, then moves its
 * position with seekTo and calls checkProgress by hand. The recorded calls show that each check
 * reports at most one new stage, that stages come in order, and that none repeats.
 */
package io.bidmachine.rendering.internal.adform.video.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import io.bidmachine.rendering.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackProgressTrackerTest {

    @Test
    public void firesOneStagePerCheckInOrderUpToThePosition() {
        Context context = RuntimeEnvironment.getApplication();
        Uri clip = Uri.parse("/sdcard/clip.mp4");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, clip),
                                                 MediaMetadataRetriever.METADATA_KEY_DURATION,
                                                 "4000");
        ExoVideoPlayer player = new ExoVideoPlayer(context);
        player.setSource(clip);
        player.prepare();
        // Lets preparation finish on the main looper before the tracker reads the player.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> stages = new ArrayList<>();
        PlaybackProgressTracker tracker = new PlaybackProgressTracker(player);
        tracker.setListener(Recorder.of(PlayerListener.class, stages));

        // 3000 of 4000 ms is 75%, which is past the start, the first quartile, the midpoint and
        // the third quartile.
        player.seekTo(3000);
        // Five checks give only four stages, because the fifth check finds nothing new before the
        // end.
        for (int i = 0; i < 5; i++) {
            tracker.checkProgress();
        }
        assertEquals(List.of("onStart", "onFirstQuartile", "onMidpoint", "onThirdQuartile"),
                     stages);

        player.seekTo(4000);
        tracker.checkProgress();
        // The second check at the end adds nothing, so onEnded fires only once.
        tracker.checkProgress();
        assertEquals(List.of("onStart", "onFirstQuartile", "onMidpoint", "onThirdQuartile",
                             "onEnded"),
                     stages);
    }

}
