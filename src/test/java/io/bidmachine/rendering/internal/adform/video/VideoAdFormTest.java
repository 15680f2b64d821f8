/*
 * Drives VideoAdForm through loading, a full play, the controls, destroy and injected player
 * errors, recording every call in one shared list. Robolectric supplies a 4000 ms duration for one
 * clip path, and idleFor advances the main looper's clock. Progress events are left out of most
 * comparisons because how many arrive depends on timing.
 */
package io.bidmachine.rendering.internal.adform.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import io.bidmachine.media3.common.PlaybackException;
import io.bidmachine.rendering.Recorder;
import io.bidmachine.rendering.internal.adform.AdFormListener;
import io.bidmachine.rendering.internal.adform.video.player.ExoVideoPlayer;
import io.bidmachine.rendering.internal.event.AdEventCallback;
import io.bidmachine.rendering.internal.repository.DefaultAdRepository;
import io.bidmachine.rendering.model.AdElementParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class VideoAdFormTest {

    /**
     * The path has no scheme, so DefaultAdRepository passes it through without any network access.
     */
    private static final String CLIP = "/sdcard/clip.mp4";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both recorders of every form write here, so load results and playback events interleave in
     * the order they were called.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Only this path gets a duration; the other paths used in these tests are expected to fail
        // loading.
        ShadowMediaMetadataRetriever.addMetadata(
                DataSource.toDataSource(context, Uri.parse(CLIP)),
                MediaMetadataRetriever.METADATA_KEY_DURATION,
                "4000");
    }

    @Test
    public void startLoadsTheSourceIntoThePlayer() {
        VideoAdForm form = start(CLIP);
        assertEquals(List.of("onFormLoaded"), events);
        assertNotNull(form.getView());
    }

    @Test
    public void emptyOrUnplayableSourceFailsTheLoad() {
        // An empty source fails with one message and an unregistered path fails with another.
        start("");
        start("/sdcard/not-a-clip.mp4");
        assertEquals(List.of("onFormLoadFailed Source is null or empty",
                             "onFormLoadFailed Source error"), events);
    }

    @Test
    public void playReportsStartQuartilesProgressAndCompleteOnce() {
        VideoAdForm form = start(CLIP);
        events.clear();
        form.play();
        // Ten seconds of simulated time runs well past the 4000 ms end of the clip.
        idleFor(10000);

        // Each stage must appear once and in order, and onComplete appears only once even though
        // time keeps running.
        assertEquals(List.of("onPlay", "onStart", "onFirstQuartile", "onMidpoint",
                             "onThirdQuartile", "onComplete"), withoutProgress());
        // substring(16) skips "onProgress 4000 " (16 characters), so "onProgress 4000 1250" yields
        // 1250.
        List<Long> positions = events.stream()
                .filter(event -> event.startsWith("onProgress 4000 "))
                .map(event -> Long.parseLong(event.substring(16)))
                .collect(Collectors.toList());
        assertEquals(0L, (long) positions.get(0));
        for (int i = 1; i < positions.size(); i++) {
            assertTrue(positions.get(i) >= positions.get(i - 1));
        }
        // The last position must be within 100 ms of the 4000 ms end.
        assertTrue(positions.get(positions.size() - 1) > 3900);
    }

    @Test
    public void controlsReportTheirEventsAndNothingComesAfterDestroy() {
        VideoAdForm form = start(CLIP);
        form.play();
        idleFor(1000);
        events.clear();

        form.pause();
        form.mute();
        form.unmute();
        idleFor(1000);
        assertEquals(List.of("onPause", "onMute", "onUnmute"), withoutProgress());

        // resume pauses the player at the duration, which ends it.
        form.resume();
        // 100 ms is enough time for onResume and then onComplete to arrive.
        idleFor(100);
        assertEquals(List.of("onPause", "onMute", "onUnmute", "onResume", "onComplete"),
                     withoutProgress());

        VideoAdForm other = start(CLIP);
        other.play();
        idleFor(1000);
        // The second form reports into the same list, so clearing it here leaves only what happens
        // after destroy.
        events.clear();
        other.destroy();
        other.play();
        idleFor(10000);
        // Not even progress is recorded: after destroy, play and ten seconds produce no calls at
        // all.
        assertEquals(List.of(), events);
    }

    @Test
    public void errorBeforePlayFailsTheLoadAndAfterPlayTheShowThenCompletes() {
        VideoAdForm form = start(CLIP);
        // Reads the form's player field so errors can be injected straight into the player's error
        // callback.
        ExoVideoPlayer player = (ExoVideoPlayer) form.player;
        // Before play, an error is reported as a load failure carrying its message.
        player.onPlayerError(new PlaybackException("before", null));
        form.play();
        // 1500 ms passes the 1000 ms first quartile but not the 2000 ms midpoint.
        idleFor(1500);
        player.onPlayerError(new PlaybackException("after", null));
        // A second error after play gives another show failure but no second onComplete.
        player.onPlayerError(new PlaybackException("again", null));

        assertEquals(List.of("onFormLoaded", "onFormLoadFailed before", "onPlay", "onStart",
                             "onFirstQuartile", "onFormShowFailed after", "onComplete",
                             "onFormShowFailed again"),
                     withoutProgress());
    }

    private VideoAdForm start(String source) {
        VideoAdForm form = new VideoAdForm(
                context,
                new DefaultAdRepository(),
                new AdElementParams(source),
                Recorder.of(AdFormListener.class, events),
                Recorder.of(AdEventCallback.class, events));
        form.start();
        // Runs the tasks that are already due, so the load result is recorded before this helper
        // returns.
        idleFor(0);
        return form;
    }

    private List<String> withoutProgress() {
        return events.stream()
                .filter(event -> !event.startsWith("onProgress"))
                .collect(Collectors.toList());
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

}
