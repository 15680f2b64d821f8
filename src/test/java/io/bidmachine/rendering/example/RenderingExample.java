/*
 * Wires a video form and a progress form to one Events object, which prints every callback and
 * forwards each video progress update into the progress form. Both forms load first, and then the
 * video plays for five seconds of simulated main-looper time, which is enough for the 4000 ms clip
 * to finish. Both forms are destroyed afterwards. The clip's duration comes from Robolectric's
 * media metadata shadow rather than from a real file.
 */
package io.bidmachine.rendering.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.bidmachine.rendering.internal.adform.AdFormBase;
import io.bidmachine.rendering.internal.adform.AdFormListener;
import io.bidmachine.rendering.internal.adform.progress.ProgressAdForm;
import io.bidmachine.rendering.internal.adform.video.VideoAdForm;
import io.bidmachine.rendering.internal.event.AdEventCallback;
import io.bidmachine.rendering.internal.repository.AdRepository;
import io.bidmachine.rendering.internal.repository.DefaultAdRepository;
import io.bidmachine.rendering.model.AdElementParams;
import io.bidmachine.rendering.model.Error;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/**
 * The caller's part, run by {@code mvn -q test -Dtest=RenderingExample}: a video form on a local
 * clip plays to its end, and its progress feeds a progress form. Every event is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderingExample {

    /**
     * This is a field so that Events.onProgress can reach it; it is assigned before the video form
     * exists.
     */
    private ProgressAdForm progressForm;
    /**
     * Starts at -1 so that the first update, which falls in band 0, always prints.
     */
    private int printedTenths = -1;

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        // The path has no scheme, so DefaultAdRepository hands it back without downloading, and no
        // file is ever written there.
        String clip = new File(context.getCacheDir(), "clip.mp4").getPath();
        // The host tells the engine the clip's duration, as a device would read it from the file.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.parse(clip)),
                                                 MediaMetadataRetriever.METADATA_KEY_DURATION,
                                                 "4000");
        AdRepository repository = new DefaultAdRepository();
        Events events = new Events();
        // Events serves as both the listener and the callback; the empty params give this form no
        // source.
        progressForm = new ProgressAdForm(context, repository, new AdElementParams(), events, events);
        VideoAdForm videoForm =
                new VideoAdForm(context, repository, new AdElementParams(clip), events, events);

        progressForm.start();
        videoForm.start();
        // Runs whatever the two starts left queued on the main looper, so loading finishes before
        // play is called.
        shadowOf(Looper.getMainLooper()).idle();
        videoForm.play();
        // Robolectric advances its clock instead of waiting, so the five simulated seconds pass at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        videoForm.destroy();
        progressForm.destroy();
        System.out.println("destroyed");
    }

    /**
     * An inner class rather than a static one, so it can reach progressForm and printedTenths.
     */
    private class Events implements AdFormListener, AdEventCallback {

        @Override
        public void onFormLoaded(@NonNull AdFormBase form) {
            System.out.println("loaded: " + form.getClass().getSimpleName());
        }

        @Override
        public void onFormLoadFailed(@NonNull AdFormBase form, @NonNull Error error) {
            System.out.println("load failed: " + form.getClass().getSimpleName() + ": " + error);
        }

        @Override
        public void onFormShowFailed(@NonNull AdFormBase form, @NonNull Error error) {
            System.out.println("show failed: " + form.getClass().getSimpleName() + ": " + error);
        }

        @Override
        public void onProgress(long duration, long position) {
            // The percent is a float; 1000 of 4000 ms gives 25.0.
            float percent = position * 100f / duration;
            progressForm.setProgress(duration, position, percent);
            // The cast binds before the division, so 37.5 becomes 37 and then band 3; one line
            // prints per 10% band.
            if ((int) percent / 10 != printedTenths) {
                printedTenths = (int) percent / 10;
                // %% prints a literal percent sign and %n prints a newline.
                System.out.printf("progress: %d of %d ms, bar at %.1f%%%n", position, duration, percent);
            }
        }

        @Override
        public void onPlay() {
            System.out.println("play");
        }

        @Override
        public void onPause() {
            System.out.println("pause");
        }

        @Override
        public void onResume() {
            System.out.println("resume");
        }

        @Override
        public void onStart() {
            System.out.println("start");
        }

        @Override
        public void onFirstQuartile() {
            System.out.println("first quartile");
        }

        @Override
        public void onMidpoint() {
            System.out.println("midpoint");
        }

        @Override
        public void onThirdQuartile() {
            System.out.println("third quartile");
        }

        @Override
        public void onComplete() {
            System.out.println("complete");
        }

        @Override
        public void onMute() {
            System.out.println("mute");
        }

        @Override
        public void onUnmute() {
            System.out.println("unmute");
        }

    }

}
