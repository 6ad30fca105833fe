// Replacement for the not-served library ScrollLayout (com.yinglan.scrolllayout.ScrollLayout), under its public
// name: a bottom sheet whose content sits at one of three heights and can be dragged between them.
// OPENED: content top at minOffset; CLOSED: at maxOffset; EXIT (if supported): only exitOffset px stay
// visible at the bottom. Progress is (top - minOffset) / (maxOffset - minOffset).
package com.yinglan.scrolllayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private final int touchSlop;
    private int minOffset;
    private int maxOffset;
    private int exitOffset;
    private boolean supportExit;
    private boolean allowHorizontalScroll = true;
    private OnScrollChangedListener listener;
    private Status status = Status.CLOSED;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private int downTop;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs are only handed to FrameLayout here: unlike the library, this stub reads none of
     * its XML attributes, so the offsets and exit support stay zero or false until the setters are
     * called.
     */
    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    public void setAllowHorizontalScroll(boolean allow) {
        allowHorizontalScroll = allow;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setToOpen() {
        jumpTo(Status.OPENED);
    }

    public void setToClosed() {
        jumpTo(Status.CLOSED);
    }

    public void setToExit() {
        if (supportExit) {
            jumpTo(Status.EXIT);
        }
    }

    public void scrollToExit() {
        if (supportExit) {
            animateTo(Status.EXIT);
        }
    }

    private int topOf(Status s) {
        switch (s) {
            case OPENED:
                return minOffset;
            case EXIT:
                return Math.max(minOffset, getHeight() - exitOffset);
            default:
                return maxOffset;
        }
    }

    private int currentTop() {
        return -getScrollY();
    }

    private void moveTo(int top) {
        scrollTo(0, -top);
        if (listener != null && maxOffset != minOffset) {
            listener.onScrollProgressChanged((float) (top - minOffset) / (maxOffset - minOffset));
        }
    }

    private void jumpTo(Status target) {
        if (animator != null) {
            animator.cancel();
        }
        status = target;
        moveTo(topOf(target));
        if (listener != null) {
            listener.onScrollFinished(target);
        }
    }

    private void animateTo(Status target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(currentTop(), topOf(target));
        animator.setDuration(250);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!canceled) {
                    status = target;
                    if (listener != null) {
                        listener.onScrollFinished(target);
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        moveTo(topOf(status));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTop = currentTop();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // a vertical drag moves the sheet; a sideways one stays with the child unless that is not allowed
                return dy > touchSlop && (dy > dx || !allowHorizontalScroll);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTop = currentTop();
                return insideContent(event);
            case MotionEvent.ACTION_MOVE:
                int lowest = supportExit ? topOf(Status.EXIT) : maxOffset;
                int top = Math.max(minOffset, Math.min(lowest, downTop + (int) (event.getY() - downY)));
                moveTo(top);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateTo(nearest(currentTop()));
                return true;
            default:
                return false;
        }
    }

    /** A touch inside the visible content starts a drag; one above it goes to the views below. */
    private boolean insideContent(MotionEvent event) {
        return event.getY() >= currentTop();
    }

    private Status nearest(int top) {
        Status best = Status.OPENED;
        for (Status s : Status.values()) {
            if (s == Status.EXIT && !supportExit) {
                continue;
            }
            if (Math.abs(topOf(s) - top) < Math.abs(topOf(best) - top)) {
                best = s;
            }
        }
        return best;
    }
}
