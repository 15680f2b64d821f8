/*
 * Stand-in for the media engine's ExoPlayer (outside code that can't be had here). It renders
 * nothing: prepare() learns the media's duration from Android's MediaMetadataRetriever and fails
 * with a PlaybackException when there is none; then a clock runs while playing, and the end comes
 * when the clock or a seek reaches the duration. Listeners hear of it on the main looper.
 */
package io.bidmachine.media3.exoplayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.PlaybackException;
import io.bidmachine.media3.common.Player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class ExoPlayer implements Player {

    @NonNull
    private final Context context;
    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    @NonNull
    private final List<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    @NonNull
    private final Runnable endRunnable = this::end;

    @Nullable
    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playing;
    private long durationMs;
    /**
     * The position when the clock last started, stopped or was moved.
     */
    private long positionMs;
    private long startedAtMs;
    private float volume = 1f;

    private ExoPlayer(@NonNull Context context) {
        this.context = context;
    }

    public void addListener(@NonNull Player.Listener listener) {
        listeners.add(listener);
    }

    public void setMediaItem(@NonNull MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    /**
     * ExoPlayer loads in the background and passes through buffering; this works out the duration
     * at once on the calling thread.
     */
    public void prepare() {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(context, mediaItem.uri);
            String duration =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                throw new IllegalStateException("The media has no duration");
            }
            durationMs = Long.parseLong(duration);
            setState(STATE_READY);
        } catch (Exception e) {
            PlaybackException error = new PlaybackException("Source error", e);
            post(listener -> listener.onPlayerError(error));
        }
    }

    public void play() {
        // A play() before the ready state is dropped here, while ExoPlayer keeps playWhenReady set
        // and starts once ready.
        if (playing || state != STATE_READY) {
            return;
        }
        playing = true;
        startedAtMs = SystemClock.uptimeMillis();
        post(listener -> listener.onIsPlayingChanged(true));
        scheduleEnd();
    }

    public void pause() {
        if (!playing) {
            return;
        }
        positionMs = getCurrentPosition();
        playing = false;
        post(listener -> listener.onIsPlayingChanged(false));
        scheduleEnd();
    }

    public void stop() {
        pause();
        setState(STATE_IDLE);
        handler.removeCallbacks(endRunnable);
    }

    /**
     * After the end, a seek here leaves the state ended, while ExoPlayer goes back to buffering.
     */
    public void seekTo(long positionMs) {
        PositionInfo oldPosition = new PositionInfo(getCurrentPosition());
        this.positionMs = Math.max(0, Math.min(positionMs, durationMs));
        startedAtMs = SystemClock.uptimeMillis();
        PositionInfo newPosition = new PositionInfo(this.positionMs);
        post(listener -> listener.onPositionDiscontinuity(
                oldPosition,
                newPosition,
                DISCONTINUITY_REASON_SEEK
        ));
        scheduleEnd();
    }

    /**
     * ExoPlayer limits the volume to the range 0 to 1; this stub stores it as given.
     */
    public void setVolume(float volume) {
        if (this.volume == volume) {
            return;
        }
        this.volume = volume;
        post(listener -> listener.onVolumeChanged(volume));
    }

    /**
     * Before a successful prepare() this gives 0, where ExoPlayer gives C.TIME_UNSET.
     */
    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return positionMs;
        }
        return Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - startedAtMs);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        playing = false;
        state = STATE_IDLE;
    }

    /**
     * Posts the end for when the clock reaches the duration, or at once when the position is
     * there already.
     */
    private void scheduleEnd() {
        handler.removeCallbacks(endRunnable);
        if (state != STATE_READY) {
            return;
        }
        if (playing) {
            handler.postDelayed(endRunnable, durationMs - positionMs);
        } else if (positionMs >= durationMs) {
            handler.post(endRunnable);
        }
    }

    private void end() {
        positionMs = durationMs;
        setState(STATE_ENDED);
        if (playing) {
            playing = false;
            post(listener -> listener.onIsPlayingChanged(false));
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            post(listener -> listener.onPlaybackStateChanged(state));
        }
    }

    private void post(@NonNull Consumer<Player.Listener> event) {
        handler.post(() -> {
            for (Player.Listener listener : listeners) {
                event.accept(listener);
            }
        });
    }

    public static final class Builder {

        @NonNull
        private final Context context;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        @NonNull
        public ExoPlayer build() {
            return new ExoPlayer(context);
        }

    }

}
