/*
 * Defines the player contract that the video form drives: source, prepare and play calls, a
 * callback listener, position and duration, and volume and resume control taken from the inherited
 * interfaces.
 */
package io.bidmachine.rendering.internal.adform.video.player;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.rendering.internal.Resumable;
import io.bidmachine.rendering.internal.VolumeControl;

public interface VideoPlayer
        extends VolumeControl, Resumable {

    @NonNull
    View getView();

    void setSource(@NonNull Uri uri);

    void setPlayerListener(@Nullable PlayerListener listener);

    void prepare();

    void play();

    void pause();

    long getDuration();

    long getPosition();

    void release();

}
