/*
 * Stand-in for the IAB utilities' CircularProgressBar (outside code that can't be had here): a
 * still spinner, three quarters of a ring in the style's colour.
 */
package com.explorestack.iab.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;

public class CircularProgressBar extends View {

    @NonNull
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularProgressBar(@NonNull Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setStyle(@NonNull IabElementStyle style) {
        if (style.strokeColor != null) {
            paint.setColor(style.strokeColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        canvas.drawArc(stroke, stroke, size - stroke, size - stroke, 270, 270, false, paint);
    }

}
