/*
 * Draws progress as an arc of a round-capped stroke inside the view's bounds. The setters for
 * colour, stroke width and progress each ask for a redraw at once. The view never starts the
 * animator it is given; it keeps it only to tear it down on detach.
 */
package com.telmeno.core.adcore.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring drawn clockwise from the top as far as the progress (0 to 1); the animator that drives it is
 * stopped, without its end being reported, when the view leaves the window.
 */
public class CircleProgressView2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * A fraction where 1 is the full ring; it is not clamped, and onDraw multiplies it by 360
     * degrees.
     */
    private float progress;
    private ValueAnimator animator;

    public CircleProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProcessColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProcessWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setAnimator(ValueAnimator animator) {
        this.animator = animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so insetting by half its width keeps it inside the
        // view: a 10 px stroke in a 100 px view gives an oval from 5 to 95.
        float inset = paint.getStrokeWidth() / 2f;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Angle -90 is twelve o'clock and the sweep runs clockwise, so progress 0.25 sweeps 90
        // degrees to three o'clock.
        canvas.drawArc(ring, -90, 360 * progress, false, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed first, so cancel(), which would fire onAnimationCancel and
        // onAnimationEnd, reaches none of them; nulling the field leaves setAnimator free to hand
        // in a new one.
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }
}
