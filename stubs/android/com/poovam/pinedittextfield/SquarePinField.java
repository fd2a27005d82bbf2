// Stand-in for com.poovam:pinedittextfield (not served by any registry here): a 6-digit code field drawn as square boxes.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class SquarePinField extends AppCompatEditText {

    /**
     * The box count is fixed at six in this stub, unlike the library, where the layout attribute
     * noOfFields sets it; the library's highlightColor and lineThickness attributes are not read
     * here either, so only setHighlightPaintColor changes the look.
     */
    private static final int FIELDS = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float gap;

    public SquarePinField(Context context) {
        this(context, null);
    }

    public SquarePinField(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SquarePinField(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        gap = 8 * density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.GRAY);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(2 * density);
        highlightPaint.setColor(Color.BLACK);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(FIELDS), digitsOnly()});
        setCursorVisible(false);
        setBackground(null);
        setMaxLines(1);
    }

    private static InputFilter digitsOnly() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (Character.isDigit(source.charAt(i))) {
                    kept.append(source.charAt(i));
                }
            }
            return kept.length() == end - start ? null : kept;
        };
    }

    /** Colour of the filled boxes and of the box the next digit goes into. */
    public void setHighlightPaintColor(int color) {
        highlightPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // digits are always typed at the end
        int length = getText() == null ? 0 : getText().length();
        if (selStart != length || selEnd != length) {
            setSelection(length);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    private float boxSize(int width) {
        return Math.max(0f, (width - getPaddingLeft() - getPaddingRight() - gap * (FIELDS - 1)) / FIELDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) boxSize(getMeasuredWidth()) + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText() == null ? "" : getText();
        float size = Math.min(boxSize(getWidth()), getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = highlightPaint.getStrokeWidth();
        float total = size * FIELDS + gap * (FIELDS - 1);
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = top + size / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < FIELDS; i++) {
            box.set(x + stroke, top + stroke, x + size - stroke, top + size - stroke);
            boolean highlighted = i < text.length() || (i == text.length() && hasFocus());
            canvas.drawRect(box, highlighted ? highlightPaint : boxPaint);
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, x + size / 2f, baseline, textPaint);
            }
            x += size + gap;
        }
    }
}
