// Stand-in for speedviewlib's SpeedView: a gauge arc in low/medium/high colour bands with a needle
// at speed / maxSpeed and the speed with its unit under it.
package com.github.anastr.speedviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SpeedView extends View {

    private static final float START = 135f, SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxSpeed = 100f;
    private float speed;
    private String unit = "";
    private int lowSpeedPercent = 60;
    private int mediumSpeedPercent = 87;
    private int lowSpeedColor = 0xFF00BFFF;
    private int mediumSpeedColor = 0xFFFFD700;
    private int highSpeedColor = 0xFFFF4500;
    private ValueAnimator animator;

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setLowSpeedPercent(int lowSpeedPercent) {
        this.lowSpeedPercent = lowSpeedPercent;
        invalidate();
    }

    public void setMediumSpeedPercent(int mediumSpeedPercent) {
        this.mediumSpeedPercent = mediumSpeedPercent;
        invalidate();
    }

    public void setMediumSpeedColor(int mediumSpeedColor) {
        this.mediumSpeedColor = mediumSpeedColor;
        invalidate();
    }

    public void setHighSpeedColor(int highSpeedColor) {
        this.highSpeedColor = highSpeedColor;
        invalidate();
    }

    /** Moves the needle from the current speed to the given one over two seconds. */
    public void speedTo(float newSpeed) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(speed, newSpeed);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                speed = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2 - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        float low = clamp(lowSpeedPercent / 100f), medium = Math.max(low, clamp(mediumSpeedPercent / 100f));
        paint.setColor(lowSpeedColor);
        canvas.drawArc(oval, START, SWEEP * low, false, paint);
        paint.setColor(mediumSpeedColor);
        canvas.drawArc(oval, START + SWEEP * low, SWEEP * (medium - low), false, paint);
        paint.setColor(highSpeedColor);
        canvas.drawArc(oval, START + SWEEP * medium, SWEEP * (1 - medium), false, paint);

        double angle = Math.toRadians(START + SWEEP * clamp(maxSpeed > 0 ? speed / maxSpeed : 0));
        paint.setColor(0xFF333333);
        paint.setStrokeWidth(stroke / 3);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * r * 0.85f, cy + (float) Math.sin(angle) * r * 0.85f, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, stroke / 2, paint);
        paint.setTextSize(size / 10);
        // Only the needle angle is held to the dial here, so the speed and its text can go past
        // maxSpeed or below zero, whereas speedviewlib keeps a target speed within its min and max
        // speed.
        String text = Math.round(speed) + " " + unit;
        canvas.drawText(text, cx - paint.measureText(text) / 2, cy + r * 0.6f, paint);
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }
}
