/*
 * Draws everything in onDraw from three paints and two fractions. Each setter stores its value and
 * calls invalidate, so the next frame redraws. Only the fractional part of each fraction is drawn,
 * so 1.25 looks like 0.25. The bounds are recomputed from the view's current size on every draw,
 * so resizing needs no extra call.
 */
package com.sybetix.appandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a ring in the background colour, the progress arc in the progress colour, and
 * a marker across the ring at the marker progress. A progress of 1 is one full turn, and the arc
 * starts at the top.
 */
public class HoloCircularProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw rather than allocated inside onDraw.
     */
    private final RectF bounds = new RectF();
    /**
     * 10 dp in pixels, for example 15 px at density 1.5. It is the width of the ring and the arc;
     * the marker uses a third of it.
     */
    private final float strokeWidth;
    private float progress;
    private float markerProgress;

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 10 * context.getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.DKGRAY);
        markerPaint.setStrokeWidth(strokeWidth / 3);
        markerPaint.setColor(Color.BLACK);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMarkerProgress(float markerProgress) {
        this.markerProgress = markerProgress;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        // Inset by half the stroke so the stroke, centred on the oval's edge, stays inside the
        // view. A 100 px view with a 15 px stroke gets bounds from 7.5 to 92.5.
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
        // Angles grow clockwise from three o'clock, so -90 starts at the top. A progress of 0.25
        // sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(bounds, -90, 360 * (progress % 1f), false, progressPaint);

        // Maps the marker the same way as the arc. A marker of 0.5 gives 90 degrees, straight
        // down, since screen y grows downward.
        double angle = Math.toRadians(360 * (markerProgress % 1f) - 90);
        // Separate x and y radii keep the marker on the oval when the view is not square.
        float rx = bounds.width() / 2, ry = bounds.height() / 2;
        float cx = bounds.centerX(), cy = bounds.centerY();
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        // The line runs from a full stroke inside the ring's centre line to half a stroke outside
        // it. It starts half a stroke inside the ring's inner edge and ends at the outer edge, so
        // the marker crosses the whole ring.
        canvas.drawLine(cx + cos * (rx - strokeWidth), cy + sin * (ry - strokeWidth),
                cx + cos * (rx + half), cy + sin * (ry + half), markerPaint);
    }
}
