/*
 * Draws a horizontal progress bar as two thick lines whose stroke width equals the view's height.
 * The full-width background line is drawn first, then the progress line over it, with a length in
 * proportion to the percent. setProgress uses only the percent, and applyAppearance only changes
 * the two colours, which take effect on the next draw.
 */
package io.bidmachine.rendering.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import io.bidmachine.rendering.internal.AdProgress;
import io.bidmachine.rendering.internal.AppearanceConfigurable;
import io.bidmachine.rendering.internal.DefaultResources;
import io.bidmachine.rendering.model.AppearanceParams;

public class LinearProgressView extends View implements AppearanceConfigurable, AdProgress {

    @NonNull
    @VisibleForTesting
    final Paint paint;
    /**
     * Percent from 0 to 100, stored as given without clamping.
     */
    @VisibleForTesting
    float progress = 0;
    @VisibleForTesting
    int progressColor = DefaultResources.whiteOverlayColor;
    @VisibleForTesting
    int backgroundColor = Color.TRANSPARENT;

    public LinearProgressView(Context context) {
        super(context);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void applyAppearance(@NonNull AppearanceParams params) {
        Integer bgColor = params.getBackgroundColor();
        if (bgColor != null) {
            // No invalidate here; the new colours appear at the next redraw.
            backgroundColor = bgColor;
        }
        Integer stColor = params.getStrokeColor();
        if (stColor != null) {
            progressColor = stColor;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A stroke as wide as the measured height makes each line fill the bar's full height.
        paint.setStrokeWidth(getMeasuredHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        final int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final float y = (getMeasuredHeight() / 2f) + getPaddingTop();

        paint.setColor(backgroundColor);
        canvas.drawLine(getPaddingLeft(), y, getPaddingLeft() + maxWidth, y, paint);

        paint.setColor(progressColor);
        // E.g. a drawable width of 200 px at 30 percent gives a 60 px progress line.
        final float progressWidth = maxWidth * progress / 100f;
        canvas.drawLine(getPaddingLeft(), y, getPaddingLeft() + progressWidth, y, paint);
    }

    @Override
    public void setProgress(long duration, long playedMs, float percent) {
        // Duration and played time are ignored; postInvalidate lets this be called off the UI
        // thread.
        progress = percent;
        postInvalidate();
    }
}
