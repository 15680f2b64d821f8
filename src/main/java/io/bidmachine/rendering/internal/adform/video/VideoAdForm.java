/*
 * Plays a video ad element. start checks the source, creates the player on the UI thread and asks
 * the repository to fetch the source; the resulting Uri is handed to the player and prepared.
 * Player callbacks come back through PlayerEventListener, which turns them into form listener
 * results (loaded, load failed, show failed) or tracking events on the event callback. Each
 * control call is posted to the UI thread and skipped while the player field is null, so controls
 * sent before the player exists or after destroy do nothing.
 */
package io.bidmachine.rendering.internal.adform.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import io.bidmachine.rendering.internal.VolumeControl;
import io.bidmachine.rendering.internal.adform.AdFormBase;
import io.bidmachine.rendering.internal.adform.AdFormListener;
import io.bidmachine.rendering.internal.adform.video.player.ExoVideoPlayer;
import io.bidmachine.rendering.internal.adform.video.player.PlayerListener;
import io.bidmachine.rendering.internal.adform.video.player.VideoPlayer;
import io.bidmachine.rendering.internal.event.AdEventCallback;
import io.bidmachine.rendering.internal.repository.AdRepository;
import io.bidmachine.rendering.internal.repository.RepositoryCallback;
import io.bidmachine.rendering.model.AdElementParams;
import io.bidmachine.rendering.model.Error;
import io.bidmachine.rendering.utils.UiUtils;
import io.bidmachine.rendering.utils.Volume;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoAdForm
        extends AdFormBase
        implements VolumeControl {

    /**
     * Null until the UI-thread task in start has run, and null again after destroy; getView
     * returns null in both windows.
     */
    @Nullable
    @VisibleForTesting
    VideoPlayer player;

    public VideoAdForm(
            @NonNull Context context,
            @NonNull AdRepository adRepository,
            @NonNull AdElementParams params,
            @NonNull AdFormListener adFormListener,
            @NonNull AdEventCallback adEventCallback
    ) {
        super(
                context,
                adRepository,
                params,
                adFormListener,
                adEventCallback
        );
    }

    @Nullable
    @Override
    public View getView() {
        return player != null ? player.getView() : null;
    }

    @Override
    public void start() {
        String source = getAdElementParams().getSource();
        // A null or empty source fails the load at once, and no player is created and nothing is
        // fetched.
        if (TextUtils.isEmpty(source)) {
            getAdFormListener().onFormLoadFailed(this, new Error("Source is null or empty"));
            return;
        }
        // Player creation is posted while the fetch starts right away, so the success path checks
        // the field again on the UI thread instead of assuming the player exists.
        UiUtils.onUiThread(() -> {
            player = new ExoVideoPlayer(getContext());
            player.setPlayerListener(new PlayerEventListener());
        });
        getRepository().loadSource(getContext(), source, new SourceLoadCallback());
    }

    @Override
    public void play() {
        UiUtils.onUiThread(() -> {
            if (player != null) {
                player.play();
            }
        });
    }

    @Override
    public void pause() {
        UiUtils.onUiThread(() -> {
            if (player != null) {
                player.pause();
            }
        });
    }

    @Override
    public void mute() {
        UiUtils.onUiThread(() -> {
            if (player != null) {
                player.mute();
            }
        });
    }

    @Override
    public void unmute() {
        UiUtils.onUiThread(() -> {
            if (player != null) {
                player.unmute();
            }
        });
    }

    @Override
    public void resume() {
        UiUtils.onUiThread(() -> {
            if (player != null) {
                player.resume();
            }
        });
    }

    @Override
    public void destroy() {
        // The field is cleared after release, so any control already queued on the UI thread finds
        // null and does nothing.
        super.destroy();
        UiUtils.onUiThread(() -> {
            if (player != null) {
                player.release();
                player = null;
            }
        });
    }

    private class SourceLoadCallback
            implements RepositoryCallback<Uri> {

        /**
         * Prepare is only the request. The form counts as loaded when the player later calls
         * onReady, and a failed prepare comes back through onPrepareError.
         */
        @Override
        public void onSuccess(@NonNull Uri data) {
            UiUtils.onUiThread(() -> {
                if (player != null) {
                    player.setSource(data);
                    player.prepare();
                }
            });
        }

        @Override
        public void onError(@NonNull Error error) {
            // A failed fetch is a load failure, reported the same way as an empty source.
            getAdFormListener().onFormLoadFailed(VideoAdForm.this, error);
        }

    }

    /**
     * Created in start, one for each player, and holds the completion state for that player's
     * playback.
     */
    private class PlayerEventListener
            implements PlayerListener {

        /**
         * onEnded can arrive from the progress tracker at its last stage, from the player's ended
         * notification and from onPlaybackError. This flag lets onComplete fire only once.
         */
        @NonNull
        private final AtomicBoolean completed = new AtomicBoolean(false);

        @Override
        public void onReady(@NonNull VideoPlayer player) {
            getAdFormListener().onFormLoaded(VideoAdForm.this);
        }

        @Override
        public void onPrepareError(@NonNull VideoPlayer player, @NonNull Error error) {
            getAdFormListener().onFormLoadFailed(VideoAdForm.this, error);
        }

        @Override
        public void onPlaybackError(@NonNull VideoPlayer player, @NonNull Error error) {
            // A playback failure counts as a show failure. The ad is then closed out as complete,
            // and the completed guard stops a later end callback from reporting it again.
            getAdFormListener().onFormShowFailed(VideoAdForm.this, error);
            onEnded(player); // Finish playback
        }

        @Override
        public void onPlay(@NonNull VideoPlayer player) {
            getEventCallback().onPlay();
        }

        @Override
        public void onPause(@NonNull VideoPlayer player) {
            getEventCallback().onPause();
        }

        /**
         * The progress tracker fires onStart, onFirstQuartile, onMidpoint and onThirdQuartile at
         * 0%, 25%, 50% and 75%. These four are reported as the start and quartile events.
         */
        @Override
        public void onStart(@NonNull VideoPlayer player) {
            getEventCallback().onStart();
        }

        @Override
        public void onFirstQuartile(@NonNull VideoPlayer player) {
            getEventCallback().onFirstQuartile();
        }

        @Override
        public void onMidpoint(@NonNull VideoPlayer player) {
            getEventCallback().onMidpoint();
        }

        @Override
        public void onThirdQuartile(@NonNull VideoPlayer player) {
            getEventCallback().onThirdQuartile();
        }

        @Override
        public void onEnded(@NonNull VideoPlayer player) {
            // Anti-duplicating guard
            if (!completed.compareAndSet(false, true)) return;

            getEventCallback().onComplete();
        }

        @Override
        public void onPositionChanged(@NonNull VideoPlayer player, long position) {
            // The duration is read again on every tick and sent with the position, so progress
            // stays correct even if the duration first reported was not final.
            getEventCallback().onProgress(player.getDuration(), position);
        }

        @Override
        public void onVolumeChanged(@NonNull VideoPlayer player, @Volume float volume) {
            // Volume level changes are not reported
        }

        @Override
        public void onMuteChanged(@NonNull VideoPlayer player, boolean isMuted) {
            // One mute-changed callback is split into the two separate tracking events.
            if (isMuted) {
                getEventCallback().onMute();
            } else {
                getEventCallback().onUnmute();
            }
        }

        @Override
        public void onResumed(@NonNull VideoPlayer player) {
            // BasePlayer sends this only after it has paused and sought to the end of the video,
            // so resume here means the ad was skipped to its end.
            getEventCallback().onResume();
        }

    }

}
