/*
 * ViewPager that advances itself by posting scrollTask on a main-thread Handler. While
 * isAutoScroll is set, the task scrolls one page and posts itself again after interval ms.
 * startAutoScroll and stopAutoScroll toggle that flag, touches pause and resume it, and window
 * attach and detach start or drop the pending post. Reflection swaps in DurationScroller so that
 * page changes can be slowed down or sped up.
 */
package qualavia.uz.utils.autoscroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/*
 * O'zi aylanadigan ViewPager: har interval ms da keyingi sahifaga o'tadi.
 * setCycle(true) - oxirgi sahifadan keyin birinchisiga qaytadi (setBorderAnimation - shu o'tish animatsiyali bo'ladimi).
 * setStopScrollWhenTouch(true) - barmoq tekkanda to'xtaydi, qo'yib yuborilganda davom etadi.
 * setScrollDurationFactor - sahifa almashish animatsiyasining davomiyligini ko'paytiradi.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // ekrandan olingan bo'lsa to'xtaydi; onAttachedToWindow qayta boshlaydi
            if (!isAttachedToWindow()) {
                return;
            }
            scrollOnce();
            schedule(interval);
        }
    };

    /**
     * Delay in ms between page changes; a new value applies from the next scheduling, not to a
     * task that is already posted.
     */
    private long interval = DEFAULT_INTERVAL;
    private boolean isCycle = true;
    private boolean stopScrollWhenTouch = true;
    private boolean isBorderAnimation = true;
    /**
     * True between startAutoScroll and stopAutoScroll; schedule posts nothing while it is false.
     */
    private boolean isAutoScroll;
    /**
     * Marks a stop caused by a touch, so lifting the finger restarts only scrolling that the touch
     * itself paused.
     */
    private boolean isStopByTouch;
    /**
     * Null when the reflective swap failed; setScrollDurationFactor then does nothing.
     */
    private DurationScroller scroller;

    public AutoScrollViewPager(Context context) {
        super(context);
        setViewPagerScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        schedule(interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setBorderAnimation(boolean isBorderAnimation) {
        this.isBorderAnimation = isBorderAnimation;
    }

    public void setScrollDurationFactor(double scrollFactor) {
        if (scroller != null) {
            scroller.setScrollDurationFactor(scrollFactor);
        }
    }

    private void schedule(long delay) {
        // Removing the pending task first keeps at most one task queued, so repeated starts or
        // reattaches cannot stack into faster loops.
        handler.removeCallbacks(scrollTask);
        if (isAutoScroll) {
            handler.postDelayed(scrollTask, delay);
        }
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // With zero or one page there is nothing to scroll, but the task still posts itself again
        // and checks after the next interval.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Example with 3 pages while on page 2: next is 3, so with isCycle the pager returns to
        // page 0, animated only if isBorderAnimation is set; without cycling it stays on the last
        // page while the timer keeps running.
        if (next >= count) {
            if (isCycle) {
                setCurrentItem(0, isBorderAnimation);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // A press pauses scrolling only when auto scroll is running; release or cancel then
            // restarts it, and the next page change waits a full interval. The event always
            // reaches super, so dragging still works.
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the loop after reattachment only if isAutoScroll is still set, because schedule
        // checks it.
        schedule(interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending task here stops the loop while the view is off screen.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    // ViewPager ning ichki Scroller ini davomiylikni boshqaradigan Scroller ga almashtiradi
    private void setViewPagerScroller() {
        // Relies on ViewPager's private fields mScroller and sInterpolator; if either lookup or
        // the write fails, the catch leaves scroller null and the stock scroll duration stays.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    private static class DurationScroller extends Scroller {

        private double scrollFactor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setScrollDurationFactor(double scrollFactor) {
            this.scrollFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Scales each scroll's duration: with factor 2, a 600 ms scroll takes 1200 ms, and the
            // cast drops any fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
        }
    }
}
