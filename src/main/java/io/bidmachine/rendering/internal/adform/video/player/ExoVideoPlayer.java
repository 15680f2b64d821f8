/*
 * Connects a media3 ExoPlayer to BasePlayer. Each Internal hook forwards to the engine, and the
 * engine's Player.Listener callbacks become BasePlayer's ready, ended, error, play or pause,
 * volume and position notifications. The engine is shown in a PlayerView with its built-in
 * controller turned off. release frees the engine and detaches it from the view.
 */
package io.bidmachine.rendering.internal.adform.video.player;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.PlaybackException;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.exoplayer.ExoPlayer;
import io.bidmachine.media3.ui.PlayerView;
import io.bidmachine.rendering.utils.Volume;

public class ExoVideoPlayer
        extends BasePlayer
        implements Player.Listener {

    @NonNull
    @VisibleForTesting
    final ExoPlayer player;

    @NonNull
    @VisibleForTesting
    final PlayerView playerView;

    public ExoVideoPlayer(@NonNull Context context) {
        player = new ExoPlayer.Builder(context).build();
        player.addListener(this);

        playerView = new PlayerView(context);
        playerView.setPlayer(player);
        playerView.setUseController(false);
    }

    @NonNull
    @Override
    public View getView() {
        return playerView;
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    boolean isReadyInternal() {
        // Always false, so every play takes BasePlayer's rebuild path (stop, set the source again,
        // prepare), and playback starts in onReady when STATE_READY arrives.
        return false;
    }

    @Override
    boolean isPlayingInternal() {
        return player.isPlaying();
    }

    @Override
    public void release() {
        // The base release runs first, so callbacks the engine sends while it is being torn down
        // reach no listener.
        super.release();

        player.release();
        playerView.setPlayer(null);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // READY may arrive more than once; the base class passes it to the listener only once.
        // ENDED marks the player ended.
        if (state == Player.STATE_READY) {
            onReady();
        } else if (state == Player.STATE_ENDED) {
            notifyEnded();
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        // BasePlayer routes engine errors to prepare or playback errors, depending on whether play
        // has been called.
        reportThrowable(error);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // The progress ticker runs only while the engine is actually playing and stops on every
        // pause or stall.
        if (isPlaying) {
            notifyPlay();
            startTicker();
        } else {
            notifyPause();
            stopTicker();
        }
    }

    @Override
    public void onVolumeChanged(@Volume float volume) {
        handleVolumeChange(volume);
        notifyVolumeChanged(volume);
    }

    @Override
    public void onPositionDiscontinuity(
            @NonNull Player.PositionInfo oldPosition,
            @NonNull Player.PositionInfo newPosition,
            int reason
    ) {
        // Seeks and other jumps report the new position at once, without waiting for the next
        // tick.
        notifyPosition(newPosition.positionMs);
    }

    @Override
    void setSourceInternal(@NonNull Uri uri) {
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(uri)
                .build();
        player.setMediaItem(mediaItem);
    }

    @Override
    void prepareInternal() {
        player.prepare();
    }

    @Override
    void playInternal() {
        player.play();
    }

    @Override
    void pauseInternal() {
        player.pause();
    }

    @Override
    void stopInternal() {
        player.stop();
    }

    @Override
    void setVolumeInternal(@Volume float volume) {
        player.setVolume(volume);
    }

    @Override
    void seekToInternal(long positionMs) {
        player.seekTo(positionMs);
    }

}
