// Stand-in for com.romandanylyk:pageindicatorview (not served by any registry here): one dot per page of a ViewPager, the current one highlighted.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DataSetObserver countObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private int count;
    private int selected;
    private int radiusPx;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        // This stub reads no layout attributes, unlike the library, whose piv_ attributes set the
        // radius, the colours, the animation and the pager to follow; here the radius starts at 6
        // dp, the dots change without animation and pages are counted only after setViewPager.
        super(context, attrs);
        radiusPx = dpToPx(6);
    }

    public void setRadius(int dp) {
        radiusPx = dpToPx(dp);
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (viewPager == pager) {
                    setSelection(position);
                }
            }
        });
        pager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager p, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                if (viewPager == pager) {
                    observe(newAdapter);
                }
            }
        });
        observe(pager.getAdapter());
    }

    private void observe(@Nullable PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(countObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(countObserver);
        }
        updateCount();
    }

    private void updateCount() {
        count = observedAdapter == null ? 0 : observedAdapter.getCount();
        setSelection(viewPager == null ? 0 : viewPager.getCurrentItem());
        requestLayout();
    }

    private void setSelection(int position) {
        selected = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int gap = radiusPx * 2;
        int width = count == 0 ? 0 : count * radiusPx * 2 + (count - 1) * gap;
        width += getPaddingLeft() + getPaddingRight();
        int height = radiusPx * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int gap = radiusPx * 2;
        int total = count == 0 ? 0 : count * radiusPx * 2 + (count - 1) * gap;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + radiusPx;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? Color.parseColor("#FF3F51B5") : Color.parseColor("#33000000"));
            canvas.drawCircle(x, y, radiusPx, paint);
            x += radiusPx * 2 + gap;
        }
    }

    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
