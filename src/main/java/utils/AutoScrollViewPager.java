/*
 * Moves a ViewPager forward on a timer using a main-thread Handler. startAutoScroll posts a task
 * that moves one page and then posts itself again after the interval plus the scroll's duration. A
 * touch down cancels the task and lifting the finger restarts it; detaching from the window
 * removes pending posts, and attaching restarts them if auto-scroll is on. Page animations go
 * through a scroller put into ViewPager by reflection: its factor is set to the chosen value
 * before each automatic move and back to 1.0 on every touch event, so only automatic moves are
 * stretched.
 */
package utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page every interval. When cycling, the last page is followed
 * by the first. A touch pauses the scrolling until the finger is lifted (when stop-on-touch is
 * set). Automatic page changes take the scroll duration times the duration factor.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    private boolean borderAnimation = true;
    private double autoScrollDurationFactor = 1.0;

    /**
     * True from startAutoScroll until a touch stops it; detaching does not clear it, so
     * onAttachedToWindow can resume.
     */
    private boolean autoScroll;
    /**
     * Marks that a touch paused scrolling, so that only the matching lift or cancel restarts it.
     */
    private boolean stoppedByTouch;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DurationScroller scroller;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // Adding the last scroll's duration keeps the idle pause at the interval: a 600 ms
            // scroll with the 1500 ms default reposts after 2100 ms.
            long duration = scroller != null ? scroller.getDuration() : 0;
            handler.postDelayed(this, interval + duration);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    /** Replaces ViewPager's own scroller with one whose durations can be scaled. */
    private void setScroller() {
        try {
            // Depends on ViewPager's private mScroller and sInterpolator fields; if reading or
            // setting them fails, scroller stays null, ViewPager keeps its own scroller and
            // durations are not scaled.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            field.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    public void startAutoScroll(int delayTimeInMills) {
        autoScroll = true;
        // A pending post is removed first, so repeated calls never leave two tasks running.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayTimeInMills);
    }

    private void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    /** Whether the jump from the last page back to the first is animated. */
    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollDurationFactor = factor;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter, or with zero or one page, there is nothing to move to.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (scroller != null) {
            scroller.setFactor(autoScrollDurationFactor);
        }
        if (next < count) {
            setCurrentItem(next, true);
        } else if (cycle) {
            setCurrentItem(0, borderAnimation);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                stoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false;
                // Resumes one full interval after the lift, not at once.
                startAutoScroll((int) interval);
            }
        }
        if (scroller != null) {
            // Reset on every touch event, even when stop-on-touch is off, so swipes by hand use
            // ViewPager's normal duration.
            scroller.setFactor(1.0);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll((int) interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes pending posts without clearing autoScroll, so attaching again resumes scrolling.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private static class DurationScroller extends Scroller {

        private double factor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setFactor(double factor) {
            this.factor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Scales every scroll this scroller starts: a 600 ms scroll with factor 2.0 takes 1200
            // ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
