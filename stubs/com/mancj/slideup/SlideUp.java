// Stand-in for the SlideUp library (com.mancj:SlideUp, not served): slides a view in from its edge and hides it,
// also when the user drags it down by more than a third of its height.
package com.mancj.slideup;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideUp {
    private final View sliderView;
    private final List<Listener> listeners;
    private final int startGravity;
    private final boolean loggingEnabled;
    private ValueAnimator animator;

    public enum State {
        HIDDEN, SHOWED
    }

    public interface Listener {
        /** percent hidden: 100 when hidden, 0 when fully shown. */
        void onSlide(float percent);

        void onVisibilityChanged(int visibility);
    }

    private SlideUp(Builder builder) {
        sliderView = builder.sliderView;
        listeners = builder.listeners;
        startGravity = builder.startGravity;
        loggingEnabled = builder.loggingEnabled;
        if (builder.startState == State.HIDDEN) {
            sliderView.setVisibility(View.GONE);
        }
        sliderView.setOnTouchListener(new View.OnTouchListener() {
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downY = event.getRawY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getRawY() - downY > v.getHeight() / 3f) {
                    hideImmediately();
                }
                return true;
            }
        });
    }

    /** Makes the view visible and slides it in from its edge. */
    public void show() {
        if (animator != null) {
            animator.cancel();
        }
        sliderView.setVisibility(View.VISIBLE);
        notifyVisibilityChanged(View.VISIBLE);
        animator = ValueAnimator.ofFloat(100f, 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (Float) animation.getAnimatedValue();
                sliderView.setTranslationY(offset(percent));
                notifySlide(percent);
            }
        });
        animator.start();
    }

    /** Hides the view at once, without sliding. */
    public void hideImmediately() {
        if (animator != null) {
            animator.cancel();
        }
        sliderView.setTranslationY(offset(100f));
        sliderView.setVisibility(View.GONE);
        notifySlide(100f);
        notifyVisibilityChanged(View.GONE);
    }

    private float offset(float percent) {
        float distance = sliderView.getHeight() * percent / 100f;
        return startGravity == Gravity.TOP ? -distance : distance;
    }

    private void notifySlide(float percent) {
        if (loggingEnabled) {
            Log.d("SlideUp", "onSlide " + percent);
        }
        for (Listener listener : listeners) {
            listener.onSlide(percent);
        }
    }

    private void notifyVisibilityChanged(int visibility) {
        if (loggingEnabled) {
            Log.d("SlideUp", "onVisibilityChanged " + visibility);
        }
        for (Listener listener : listeners) {
            listener.onVisibilityChanged(visibility);
        }
    }

    public static class Builder {
        private final View sliderView;
        private final List<Listener> listeners = new ArrayList<Listener>();
        private int startGravity = Gravity.BOTTOM;
        private boolean loggingEnabled;
        private State startState = State.HIDDEN;

        public Builder(View sliderView) {
            this.sliderView = sliderView;
        }

        public Builder withListeners(Listener... listeners) {
            this.listeners.addAll(Arrays.asList(listeners));
            return this;
        }

        public Builder withStartGravity(int gravity) {
            startGravity = gravity;
            return this;
        }

        public Builder withLoggingEnabled(boolean enabled) {
            loggingEnabled = enabled;
            return this;
        }

        public Builder withStartState(State state) {
            startState = state;
            return this;
        }

        public SlideUp build() {
            return new SlideUp(this);
        }
    }
}
