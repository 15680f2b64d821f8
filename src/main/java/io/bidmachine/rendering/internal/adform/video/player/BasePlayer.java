/*
 * Holds the playback state that does not depend on the engine, and subclasses drive it through the
 * abstract Internal hooks and the protected notify and report methods. play starts the engine if
 * it is ready. Otherwise it rebuilds it (stop, set source, prepare) and leaves a pending request,
 * which onReady fulfils. A UI-thread ticker polls the position while playing and feeds a
 * PlaybackProgressTracker that shares this player's listener. Once notifyEnded sets the ended
 * flag, the error, play, pause, resume, position, mute and volume callbacks are suppressed.
 */
package io.bidmachine.rendering.internal.adform.video.player;

import android.net.Uri;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.rendering.internal.Logger;
import io.bidmachine.rendering.model.Error;
import io.bidmachine.rendering.utils.UiUtils;
import io.bidmachine.rendering.utils.Volume;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for video players. Every engine call is wrapped so exceptions never escape, and failures
 * are routed to prepare or playback errors. Callbacks stop once the player is marked ended.
 */
public abstract class BasePlayer
        implements VideoPlayer {

    /**
     * Posts itself on the UI thread every 16 ms while it is running.
     */
    @NonNull
    private final ProgressTicker ticker = new ProgressTicker(16);

    /**
     * Holds the same listener as this player; setPlayerListener and release update both so they
     * stay in step.
     */
    @NonNull
    private final ProgressTracker progressTracker = new PlaybackProgressTracker(this);

    /**
     * Lets onReady reach the listener only once, even when the engine reports the ready state
     * again after a rebuild.
     */
    @NonNull
    private final AtomicBoolean readyNotified = new AtomicBoolean(false);

    /**
     * True while a play call waits for the engine to become ready. pause clears it, so a ready
     * state that arrives later does not start playback.
     */
    @NonNull
    private final AtomicBoolean playRequested = new AtomicBoolean(false);

    /**
     * Set once by notifyEnded and never cleared. It also makes play seek to the duration and keeps
     * startTicker from restarting.
     */
    @NonNull
    private final AtomicBoolean ended = new AtomicBoolean(false);

    @Nullable
    private PlayerListener playerListener;

    @Nullable
    private Uri videoUri;

    private volatile boolean muted = false;
    /**
     * Set by the first play and never reset here. reportError uses it to choose playback errors
     * over prepare errors, and resume does nothing while it is false.
     */
    private volatile boolean playing = false;
    /**
     * Saved at pause and used as the seek target when onReady fulfils a pending play; it is 0 if
     * the player was never paused.
     */
    private long lastPositionMs;

    @Nullable
    private PlayerListener getPlayerListener() {
        return playerListener;
    }

    @Override
    public void setSource(@NonNull Uri uri) {
        try {
            setSourceInternal(uri);
            // The Uri is stored only after the engine accepts it, so startPlayback never sets a
            // source that failed before. Such a failure is swallowed and not reported.
            videoUri = uri;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setPlayerListener(@Nullable PlayerListener playerListener) {
        this.playerListener = playerListener;
        progressTracker.setListener(playerListener);
    }

    /**
     * @return true when it is ready to playback, false otherwise.
     */
    public boolean isReady() {
        try {
            return isReadyInternal();
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * @return true while playback is in progress, false otherwise.
     */
    public boolean isPlaying() {
        try {
            return isPlayingInternal();
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public void prepare() {
        try {
            prepareInternal();
        } catch (Exception e) {
            reportPrepareThrowable(e);
        }
    }

    @Override
    public void play() {
        try {
            playing = true;
            // Keeps the request pending only if the engine is not ready yet, so onReady can start
            // playback then and a later ready state does not restart it.
            boolean isReady = isReady();
            playRequested.set(!isReady);
            // Example: the engine is not ready and has not ended. playRequested becomes true and
            // startPlayback(false, null) rebuilds the engine; the later ready state consumes the
            // flag and plays from lastPositionMs. Once ended, the seek target is the duration.
            startPlayback(isReady, ended.get() ? getDuration() : null);
        } catch (Exception e) {
            reportPlaybackThrowable(e);
        }
    }

    @Override
    public void pause() {
        try {
            playRequested.set(false);
            pauseInternal();
            // The position is saved after pausing, so a play that waits for ready picks up from
            // this point.
            lastPositionMs = getPosition();
        } catch (Exception ignored) {
        }
    }

    public void setVolume(@Volume float volume) {
        try {
            setVolumeInternal(volume);
        } catch (Exception ignored) {
        }
    }

    public void seekTo(long positionMs) {
        try {
            seekToInternal(positionMs);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void mute() {
        setVolume(0f);
    }

    @Override
    public void unmute() {
        setVolume(1f);
    }

    @Override
    public void resume() {
        // Resume skips to the end instead of continuing: it pauses, seeks to the duration and
        // reports onResumed. It does nothing before the first play or after the end.
        if (playing && !ended.get()) {
            pause();
            seekTo(getDuration());
            notifyResumed();
        }
    }

    @CallSuper
    @Override
    public void release() {
        playerListener = null;
        progressTracker.setListener(null);
        // Subclasses must call this, so the ticker stops and neither this player nor the tracker
        // keeps a listener.
        stopTicker();
    }

    abstract void setSourceInternal(@NonNull Uri uri);

    abstract boolean isReadyInternal();

    abstract boolean isPlayingInternal();

    abstract void prepareInternal();

    abstract void pauseInternal();

    abstract void playInternal();

    abstract void stopInternal();

    abstract void setVolumeInternal(@Volume float volume);

    abstract void seekToInternal(long positionMs);

    protected void handleVolumeChange(@Volume float volume) {
        // A volume of 0 while unmuted sets muted and notifies once. A nonzero volume while muted
        // sets it back and notifies the unmute.
        if (volume == 0f && !muted) {
            muted = true;
            notifyMuteChanged(true);
        } else if (muted) {
            muted = false;
            notifyMuteChanged(false);
        }
    }

    protected void startTicker() {
        // After the end the ticker stays stopped, so no more position or quartile callbacks are
        // polled.
        if (ended.get()) return;
        ticker.start();
    }

    protected void stopTicker() {
        ticker.stop();
    }

    protected void onReady() {
        // compareAndSet consumes the pending request, so repeated ready states start playback only
        // once, from the position saved at pause.
        if (playRequested.compareAndSet(true, false)) {
            startPlayback(true, lastPositionMs);
        }
        notifyReady();
    }

    protected void reportThrowable(@NonNull Throwable throwable) {
        reportError(Error.create(throwable));
    }

    protected void reportError(@NonNull Error error) {
        // Before any play call a failure counts as a prepare error; after one, it counts as a
        // playback error.
        if (playing) {
            reportPlaybackError(error);
        } else {
            reportPrepareError(error);
        }
    }

    protected void notifyReady() {
        if (!readyNotified.compareAndSet(false, true)) return;
        PlayerListener listener;
        if ((listener = getPlayerListener()) != null) {
            listener.onReady(this);
        }
    }

    protected void reportPrepareThrowable(@NonNull Throwable error) {
        reportPrepareError(Error.create(error));
    }

    protected void reportPrepareError(@NonNull Error error) {
        if (ended.get()) return;
        PlayerListener listener;
        if ((listener = getPlayerListener()) != null) {
            listener.onPrepareError(this, error);
        }
    }

    protected void reportPlaybackThrowable(@NonNull Throwable error) {
        reportPlaybackError(Error.create(error));
    }

    protected void reportPlaybackError(@NonNull Error error) {
        if (ended.get()) return;
        PlayerListener listener;
        if ((listener = getPlayerListener()) != null) {
            listener.onPlaybackError(this, error);
        }
    }

    protected void notifyPlay() {
        if (ended.get()) return;
        PlayerListener listener;
        if ((listener = getPlayerListener()) != null) {
            listener.onPlay(this);
        }
    }

    protected void notifyPause() {
        if (ended.get()) return;
        PlayerListener listener;
        if ((listener = getPlayerListener()) != null) {
            listener.onPause(this);
        }
    }

    protected void notifyResumed() {
        if (ended.get()) return;
        PlayerListener listener;
        if ((listener = getPlayerListener()) != null) {
            listener.onResumed(this);
        }
    }

    protected void notifyEnded() {
        // getAndSet makes the end event one-shot and marks the player ended, which silences
        // later events.
        if (ended.getAndSet(true)) return;
        PlayerListener listener;
        if ((listener = getPlayerListener()) != null) {
            listener.onEnded(this);
        }
    }

    protected void notifyPosition(long position) {
        if (ended.get()) return;
        PlayerListener listener;
        if ((listener = getPlayerListener()) != null) {
            listener.onPositionChanged(this, position);
        }
    }

    protected void notifyMuteChanged(boolean isMuted) {
        if (ended.get()) return;
        PlayerListener listener;
        if ((listener = getPlayerListener()) != null) {
            listener.onMuteChanged(this, isMuted);
        }
    }

    protected void notifyVolumeChanged(@Volume float volume) {
        if (ended.get()) return;
        PlayerListener listener;
        if ((listener = getPlayerListener()) != null) {
            listener.onVolumeChanged(this, volume);
        }
    }

    /**
     * A null position skips the seek. play passes null unless the player has already ended.
     */
    private void startPlayback(boolean isReady, @Nullable Long initialPositionMs) {
        try {
            if (initialPositionMs != null) {
                seekTo(initialPositionMs);
            }
            if (isReady) {
                playInternal();
            } else {
                // Not ready: the engine is stopped, given the last accepted source again and
                // prepared, so playback starts later from onReady.
                stopInternal();
                if (videoUri != null) setSourceInternal(videoUri);
                prepareInternal();
            }
        } catch (Exception e) {
            reportThrowable(e);
        }
    }

    /**
     * A UI-thread loop that reschedules itself. start cancels any queued run first, so only one
     * chain is active at a time.
     */
    private class ProgressTicker
            implements Runnable {

        @NonNull
        private final AtomicBoolean running = new AtomicBoolean(false);
        private final int intervalMs;

        public ProgressTicker(int intervalMs) {
            this.intervalMs = intervalMs;
        }

        private void start() {
            stop();
            running.set(true);
            UiUtils.onUiThread(this);
        }

        private void stop() {
            running.set(false);
            UiUtils.cancelOnUiThread(this);
        }

        @Override
        public void run() {
            try {
                // A run that was queued before stop exits here and does not reschedule.
                if (!running.get()) return;
                // Quartiles are checked only while the engine reports that it is playing, but the
                // position is reported on every tick.
                if (isPlaying()) {
                    progressTracker.checkProgress();
                }
                notifyPosition(getPosition());
                UiUtils.onUiThread(this, intervalMs);
            } catch (Exception e) {
                // An exception skips the reschedule, so the loop stops until startTicker is called
                // again.
                Logger.log(e);
            }
        }
    }

}
