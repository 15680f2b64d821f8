/*
 * Stand-in for the media engine's PlayerView (outside code that can't be had here): a plain
 * black view that holds its player; it renders no video.
 */
package io.bidmachine.media3.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.media3.common.Player;

public class PlayerView extends FrameLayout {

    @Nullable
    private Player player;
    private boolean useController = true;

    public PlayerView(@NonNull Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayer(@Nullable Player player) {
        this.player = player;
    }

    /**
     * The flag is only stored here; Media3's PlayerView shows its playback controls when it is
     * true.
     */
    public void setUseController(boolean useController) {
        this.useController = useController;
    }

}
