// Stand-in for com.crystal:crystalrangeseekbar (not served by any registry here): a two-thumb range bar; drag a thumb or set start values and apply().
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float absMin = 0f, absMax = 100f;
    private float minStart = Float.NaN, maxStart = Float.NaN;
    private float selMin = 0f, selMax = 100f;
    private float steps = -1f;
    private int dragging; // 0 none, 1 min thumb, 2 max thumb
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, @Nullable AttributeSet attrs) {
        // This stub reads none of the layout attributes, unlike the library, which takes
        // min_value, max_value and steps and the bar and thumb colours from XML; here the range is
        // 0 to 100 until setMinValue or setMaxValue is called.
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
    }

    /** Lower bound of the bar; a thumb sitting at the old bound moves with it, the others stay inside. */
    public CrystalRangeSeekbar setMinValue(float value) {
        boolean atBound = selMin <= absMin;
        absMin = value;
        if (atBound) {
            selMin = absMin;
        }
        clampSelection();
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float value) {
        boolean atBound = selMax >= absMax;
        absMax = value;
        if (atBound) {
            selMax = absMax;
        }
        clampSelection();
        return this;
    }

    /** Where the left thumb goes on the next apply(). */
    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStart = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStart = value;
        return this;
    }

    /** Dragging moves the values in multiples of this step from the lower bound. */
    public CrystalRangeSeekbar setSteps(float value) {
        steps = value;
        return this;
    }

    /** Puts the thumbs at the start values (the bounds when none is set) and reports the range. */
    public void apply() {
        selMin = Float.isNaN(minStart) ? absMin : minStart;
        selMax = Float.isNaN(maxStart) ? absMax : maxStart;
        clampSelection();
        invalidate();
        notifyListener();
    }

    private void clampSelection() {
        float hi = Math.max(absMin, absMax);
        selMin = Math.max(absMin, Math.min(selMin, hi));
        selMax = Math.max(selMin, Math.min(selMax, hi));
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(selMin, selMax);
        }
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barWidth() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float valueToX(float value) {
        float span = absMax - absMin;
        return left() + (span <= 0 ? 0 : (value - absMin) / span) * barWidth();
    }

    private float xToValue(float x) {
        float fraction = Math.max(0f, Math.min(1f, (x - left()) / barWidth()));
        if (fraction >= 1f) {
            return Math.max(absMin, absMax);
        }
        float value = absMin + fraction * (absMax - absMin);
        if (steps > 0) {
            value = absMin + Math.round((value - absMin) / steps) * steps;
        }
        return Math.max(absMin, Math.min(value, absMax));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - valueToX(selMin));
                float toMax = Math.abs(x - valueToX(selMax));
                // on a tie, the side of the touch decides (both thumbs may sit at one end)
                dragging = toMin < toMax || (toMin == toMax && x < valueToX(selMin)) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != 0) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    moveThumb(x);
                    dragging = 0;
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (dragging == 1) {
            selMin = Math.min(value, selMax);
        } else {
            selMax = Math.max(value, selMin);
        }
        invalidate();
        notifyListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float barHalf = thumbRadius / 4;
        float minX = valueToX(selMin), maxX = valueToX(selMax);
        // The bar and highlight colours are fixed in this stub, whereas the library lets the
        // layout set them through its colour attributes.
        paint.setColor(Color.parseColor("#FFC5C5C5"));
        canvas.drawRect(left(), cy - barHalf, left() + barWidth(), cy + barHalf, paint);
        paint.setColor(Color.parseColor("#FF1E88E5"));
        canvas.drawRect(minX, cy - barHalf, maxX, cy + barHalf, paint);
        canvas.drawCircle(minX, cy, thumbRadius, paint);
        canvas.drawCircle(maxX, cy, thumbRadius, paint);
    }
}
