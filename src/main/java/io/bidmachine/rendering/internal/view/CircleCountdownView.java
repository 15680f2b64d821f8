/*
 * Draws a circular countdown: a filled disc, a stroked arc for the time still left, and the
 * remaining whole seconds as centred text. start() posts a Ticker on the UI thread every 16 ms.
 * Each tick moves TimerState's elapsed time forward by 16 ms while the view is shown, turns it
 * into a percent and whole seconds left, and passes them to setProgress, which redraws. When
 * elapsed time reaches the duration the listener is called and no further tick is posted. Size,
 * padding and appearance changes go through updateLayout, which recomputes the bounds, the centre
 * and the text size.
 */
package io.bidmachine.rendering.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import io.bidmachine.rendering.internal.AppearanceConfigurable;
import io.bidmachine.rendering.internal.DefaultResources;
import io.bidmachine.rendering.internal.Logger;
import io.bidmachine.rendering.model.AppearanceParams;
import io.bidmachine.rendering.model.FontStyleType;
import io.bidmachine.rendering.utils.MathUtils;
import io.bidmachine.rendering.utils.UiUtils;

public class CircleCountdownView extends View implements AppearanceConfigurable {

    @NonNull
    private final RectF outerBounds = new RectF();
    @NonNull
    private final RectF progressBounds = new RectF();
    @NonNull
    @VisibleForTesting
    final Paint trackPaint;
    @NonNull
    @VisibleForTesting
    final Paint progressPaint;
    @NonNull
    @VisibleForTesting
    final Paint textPaint;
    @NonNull
    private final TimerState timer = new TimerState();

    @Nullable
    private CountdownListener listener;
    @Nullable
    private Runnable tickRunnable;
    /**
     * Percent of the duration already elapsed, from 0 to 100; at 100 the sweep is 0, so no arc
     * shows before the first tick.
     */
    private float progressPercent = 100;
    private int remainingSec;
    /**
     * Sign multiplier for the sweep: -1 (clockwise) gives a negative sweep, which Canvas draws
     * counter-clockwise from the top.
     */
    private byte direction = -1;
    private float centerX;
    private float centerY;
    private float strokeWidth;

    public CircleCountdownView(Context context) {
        super(context);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(DefaultResources.shadowColor);
        trackPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(DefaultResources.whiteOverlayColor);
        progressPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(DefaultResources.whiteOverlayColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        setup(context);
    }

    private void setup(@NonNull Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        centerX = UiUtils.dpToPx(context, 54);
        centerY = UiUtils.dpToPx(context, 54);
        // Used both as the arc's stroke width and to inset progressBounds and shrink the text
        // area.
        strokeWidth = UiUtils.dpToPx(context, 3);
        progressPaint.setStrokeWidth(strokeWidth);
        updateLayout();
    }

    private void drawProgress(@NonNull Canvas canvas) {
        // The arc shows the remaining fraction; e.g. progressPercent 25 gives 360 - 90 = 270,
        // times -1 = -270 degrees from the 12 o'clock start angle 270.
        final float sweep = (360 - (360 * progressPercent * 0.01f)) * direction;
        // trackPaint is FILL style, so this full sweep paints a solid background disc rather than
        // a ring.
        canvas.drawArc(outerBounds, 0, 360, false, trackPaint);
        canvas.drawArc(progressBounds, 270, sweep, false, progressPaint);
    }

    private void drawCountdownText(@NonNull Canvas canvas) {
        final String text = String.valueOf(remainingSec);
        // Ascent is negative and descent positive, so subtracting their average centres the glyphs
        // on centerY; e.g. ascent -30 and descent 8 put the baseline at centerY + 11.
        final float yPos = (centerY - ((textPaint.descent() + textPaint.ascent()) / 2));
        canvas.drawText(text, centerX, yPos, textPaint);
    }

    private void notifyFinished() {
        if (listener == null) {
            return;
        }

        listener.onFinished();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void applyAppearance(@NonNull AppearanceParams params) {
        FontStyleType fontStyleType = params.getFontStyleType();
        if (fontStyleType != null) {
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, fontStyleType.getTypeface()));
        }
        Integer bgColor = params.getBackgroundColor();
        if (bgColor != null) {
            trackPaint.setColor(bgColor);
        }
        // Stroke width is stored because updateLayout, called below, insets the arc and shrinks
        // the text by it.
        Integer strokeWidthPx = params.getStrokeWidthPx(getContext());
        if (strokeWidthPx != null) {
            strokeWidth = strokeWidthPx;
            progressPaint.setStrokeWidth(strokeWidthPx);
        }
        Integer stColor = params.getStrokeColor();
        if (stColor != null) {
            progressPaint.setColor(stColor);
        }
        updateLayout();
    }

    public void setTimeSec(int timeSec) {
        // Setting a duration also resets elapsed time to 0, so the next start() counts from the
        // beginning.
        timer.setDurationMs(timeSec * 1000L);
    }

    public void setTimeMs(long timeMs) {
        timer.setDurationMs(timeMs);
    }

    public void setListener(@Nullable CountdownListener listener) {
        this.listener = listener;
    }

    public void setClockwise(boolean clockwise) {
        direction = clockwise ? (byte) -1 : 1;
    }

    public void start() {
        // Cancelling first keeps at most one Ticker pending; a zero or already-elapsed duration
        // schedules nothing and does not notify the listener.
        stop();
        if (timer.isFinished()) {
            return;
        }

        tickRunnable = new Ticker();
        UiUtils.onUiThread(tickRunnable, 16);
    }

    public void stop() {
        if (tickRunnable == null) {
            return;
        }

        UiUtils.cancelOnUiThread(tickRunnable);
        tickRunnable = null;
    }

    public void setProgress(float progress, int remaining) {
        // An out-of-range progress is ignored but the seconds still update; postInvalidate allows
        // calls from any thread.
        if (progress >= 0 && progress <= 100) {
            progressPercent = progress;
        }
        remainingSec = remaining;
        this.postInvalidate();
    }

    public void release() {
        stop();
        listener = null;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // Nothing is drawn while remainingSec is 0, which includes the time before the first tick.
        if (remainingSec != 0) {
            drawProgress(canvas);
            drawCountdownText(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    @VisibleForTesting
    void updateLayout() {
        // Largest square that fits the padded area, centred in the full view; e.g. 200x150 with
        // padding 10 gives size 130, left 35, top 10.
        final int size = Math.min(
                getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());

        final float left = (getWidth() - size) / 2f;
        final float top = (getHeight() - size) / 2f;
        outerBounds.set(left, top, left + size, top + size);

        centerX = outerBounds.centerX();
        centerY = outerBounds.centerY();

        // Insetting by half the stroke keeps the stroked arc inside the outer disc.
        float delta = (strokeWidth / 2f);
        progressBounds.set(
                outerBounds.left + delta,
                outerBounds.top + delta,
                outerBounds.right - delta,
                outerBounds.bottom - delta
        );
        textPaint.setTextSize(computeTextSize(outerBounds, true));
    }

    @VisibleForTesting
    float computeTextSize(@NonNull RectF rectF, boolean subtractTrackWidth) {
        float width = rectF.width();
        if (subtractTrackWidth) {
            // The stroke is removed on both sides; e.g. width 100 and stroke 3 give 94 * 0.7071 *
            // 0.9 ≈ 59.8 px text size.
            width = (width - strokeWidth * 2);
        }
        // side of the square inscribed in the circle (sin 45°), with a margin
        return width * MathUtils.SIN_PI_4 * 0.9f;
    }

    public interface CountdownListener {
        void onFinished();
    }

    private static final class TimerState {

        private long durationMs = 0;
        private long elapsedMs = 0;

        public long getDurationMs() {
            return durationMs;
        }

        public void setDurationMs(long durationMs) {
            this.durationMs = durationMs;
            setElapsedMs(0);
        }

        public long getElapsedMs() {
            return elapsedMs;
        }

        public void setElapsedMs(long elapsedMs) {
            this.elapsedMs = elapsedMs;
        }

        public boolean isFinished() {
            // A zero duration counts as finished at once.
            return elapsedMs >= durationMs;
        }

    }

    /**
     * Counts elapsed time by ticks rather than by clock, so a hidden view pauses the countdown
     * while it keeps polling every 16 ms.
     */
    private class Ticker implements Runnable {

        @Override
        public void run() {
            try {
                long durationMs = timer.getDurationMs();
                long elapsedMs = timer.getElapsedMs();
                if (isShown()) {
                    // Computed before the increment; e.g. duration 5000 and elapsed 1200 give
                    // progress 24 and remaining ceil(3.8) = 4.
                    float progress = elapsedMs * 100f / durationMs;
                    int remaining = (int) Math.ceil((durationMs - elapsedMs) / 1000.);
                    elapsedMs += 16;
                    timer.setElapsedMs(elapsedMs);
                    setProgress(progress, remaining);
                }
                // When the view is hidden, elapsed time is unchanged here, so the loop simply
                // reschedules.
                if (elapsedMs >= durationMs) {
                    notifyFinished();
                } else {
                    UiUtils.onUiThread(this, 16);
                }
            } catch (Exception e) {
                // After an exception no further tick is posted, so the countdown stops without
                // notifying the listener.
                Logger.log(e);
            }
        }
    }
}
