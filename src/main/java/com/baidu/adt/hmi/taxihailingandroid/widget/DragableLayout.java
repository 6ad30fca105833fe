/*
 * Lets the user drag one child, the target view, vertically inside a FrameLayout and snaps it to
 * one of two rest positions: up at topYOffset, or down with bottomHeight pixels left above the
 * layout's bottom. A ViewDragHelper captures, clamps and settles the target. onInterceptTouchEvent
 * uses the intercept flags to choose whether a touch goes to the helper or to the children, and
 * onTouchEvent feeds the helper. A release or a call to fling records currentState, starts a
 * settle and notifies the listener; computeScroll then advances the animation and reports when it
 * stops.
 */
package com.baidu.adt.hmi.taxihailingandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import com.baidu.adt.hmi.taxihailingandroid.log.HLog;

public class DragableLayout extends FrameLayout {
    /**
     * Bit flags for allowIntercept; onInterceptTouchEvent masks the stored value with
     * INTERCEPT_ALL, so only these two bits count.
     */
    public static final int INTERCEPT_NONE = 0;
    public static final int INTERCEPT_UP = 0x1;
    public static final int INTERCEPT_DOWN = 0x10;
    public static final int INTERCEPT_ALL = 0x11;

    public static final int STATE_UP = 0;
    public static final int STATE_BOTTOM = 1;

    /**
     * Names for the values getCurrentState reports.
     */
    public interface Status {
        int UP = STATE_UP;
    }

    private ViewDragHelper viewDragHelper;
    private int minSlop;
    /**
     * Position of the last ACTION_DOWN seen by interceptDown, the start point for measuring later
     * MOVE and UP events.
     */
    private float lastX;
    private float lastY;
    ViewDragHelper.Callback cb;
    private boolean autoSeat = true;
    private View targetView;
    /**
     * Pixels of the target left showing at rest down; example: measured height 1600, layout top 0
     * and bottomHeight 300 put the target's top at 1300.
     */
    private int bottomHeight;
    /**
     * Target top at rest up, the smallest top the clamp allows, and a downward shift applied to
     * the hit test in eventInTargetView.
     */
    private int topYOffset;
    private float horizontalScale;
    private DragableLayout.OnDragListener listener;
    private int intercept = INTERCEPT_ALL;

    private boolean pause;

    /**
     * Stays -1 until the first settle; while -1, computeScroll reports not up and interceptDown
     * treats the target as not down.
     */
    private int currentState = -1;

    public DragableLayout(Context context) {
        super(context);
        init();
    }

    public DragableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from each constructor. yDiff is the window y read at this point, and the release
     * callback keeps using it.
     */
    private void init() {
        minSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        int[] location = new int[2];
        getLocationInWindow(location);
        final int yDiff = location[1];
        if(targetView == null) {
            targetView = getChildAt(0);
        }
        cb = new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return (targetView != null && child == targetView);
            }

            // Returning a positive range lets the helper start a vertical drag even when the touch
            // begins on a clickable child. No horizontal clamp is overridden, so the default keeps
            // the left edge at 0.
            @Override
            public int getViewVerticalDragRange(View child) {
                return 1;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Only an upper bound applies: the view never goes above topYOffset, the same
                // position it settles at when up, but can be dragged down without limit.
                return Math.max(top, topYOffset);
            }

            // Snaps only while autoSeat is set. A fling faster than 1000 px/s picks its direction;
            // otherwise position decides. Example: measured height 1600 and yDiff 0, released at
            // top 900: 900 >= 800, so it settles down. invalidate then starts the computeScroll
            // loop.
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                if (autoSeat) {
                    HLog.d("onViewReleased  -> onFling " + yvel);
                    if (yvel > 1000) {
                        onFlingDown();
                    } else if (yvel < -1000) {
                        onFlingUp();
                    } else {
                        if (releasedChild.getTop() - yDiff >= getMeasuredHeight() / 2) {
                            onFlingDown();
                        } else {
                            onFlingUp();
                        }
                    }
                    invalidate();
                }
            }
        };
        viewDragHelper = ViewDragHelper.create(this, cb);
    }

    /**
     * While paused, the FrameLayout layout pass is skipped, so children keep their current
     * positions, including a drag offset.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(!pause) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    public void onPause() {
        pause = true;
    }

    public void onResume() {
        pause = false;
    }

    /**
     * continueSettling moves the target one step and returns true until the settle ends, so
     * invalidate requests the next frame. On every call where no settle is running, the listener
     * is told whether the state is up.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (viewDragHelper.continueSettling(true)) {
            invalidate();
        } else {
            if (listener != null) {
                HLog.d("*************onAnimationEnd*************");
                listener.onAnimFinish(currentState == STATE_UP);
            }
        }
    }

    /**
     * settleCapturedViewAt is accepted by ViewDragHelper only during onViewReleased, so onFlingUp
     * and onFlingDown belong to the release path; use fling elsewhere.
     */
    public void onFlingUp() {
        HLog.d("*************onFlingUp*************");
        currentState = STATE_UP;
        viewDragHelper.settleCapturedViewAt(0, topYOffset);
        if (listener != null) {
            listener.onFling(true);
        }
        zoom(false);
    }

    public void onFlingDown() {
        HLog.d("*************onFlingDown*************");
        currentState = STATE_BOTTOM;
        viewDragHelper.settleCapturedViewAt(0, getMeasuredHeight() + getTop() - bottomHeight);
        if (listener != null) {
            listener.onFling(false);
        }
        zoom(true);
    }

    /**
     * Moves the target without a touch through smoothSlideViewTo, then records and reports the
     * state as the release path does.
     */
    public void fling(boolean up) {
        if (up) {
            currentState = STATE_UP;
            viewDragHelper.smoothSlideViewTo(targetView, 0, topYOffset);
            if (listener != null) {
                listener.onFling(true);
            }
        } else {
            currentState = STATE_BOTTOM;
            viewDragHelper.smoothSlideViewTo(targetView, 0, getMeasuredHeight() + getTop() - bottomHeight);
            if (listener != null) {
                listener.onFling(false);
            }
        }
        zoom(!up);
    }

    /**
     * Changes neither currentState nor the listener; fakeFlingDown does the same for the down
     * position.
     */
    public void moveTargetViewAt(int top) {
        viewDragHelper.smoothSlideViewTo(targetView, 0, top);
    }

    public void fakeFlingDown() {
        viewDragHelper.smoothSlideViewTo(targetView, 0, getMeasuredHeight() + getTop() - bottomHeight);
    }

    private void zoom(boolean down) {

    }

    /**
     * Touches outside the target always go to the children. Inside it, UP and NONE defer to
     * FrameLayout, DOWN uses interceptDown, and ALL lets the helper intercept once a drag passes
     * its slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean eventInTargetView = eventInTargetView(ev);
        HLog.d("onInterceptTouchEvent eventInTargetView:" + eventInTargetView);
        if (eventInTargetView) {
            if ((intercept & INTERCEPT_ALL) == INTERCEPT_UP) {
                HLog.i("*********Intercept UP***********");
                return super.onInterceptTouchEvent(ev);
            } else if ((intercept & INTERCEPT_ALL) == INTERCEPT_DOWN) {
                HLog.i("*********try Intercept down***********");
                return interceptDown(ev);
            } else if ((intercept & INTERCEPT_ALL) == INTERCEPT_NONE) {
                HLog.i("*********Intercept NONE***********");
                return super.onInterceptTouchEvent(ev);
            } else {
                HLog.i("*********Intercept ALL***********");
                return viewDragHelper.shouldInterceptTouchEvent(ev);
            }
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * Compares the event's layout coordinates with the target's bounds shifted down by topYOffset;
     * both edges are inclusive.
     */
    private boolean eventInTargetView(MotionEvent ev) {
        int eventX = (int) ev.getX();
        int eventY = (int) ev.getY();
        HLog.d("eventInTargetView:" + eventX + ":" + eventY + "  ," + targetView.getLeft()
                + "," + targetView.getRight() + "," + (targetView.getTop() + topYOffset) + "," + (targetView.getBottom() + topYOffset));
        return eventX >= targetView.getLeft() && eventX <= targetView.getRight()
                && eventY >= targetView.getTop() + topYOffset && eventY <= (targetView.getBottom() + topYOffset);
    }

    /**
     * At rest down, the helper decides every event. Otherwise the helper always sees the DOWN, so
     * it has a start point if a later event is intercepted. A MOVE or UP is intercepted only when
     * it lies more than the slop below that DOWN; example: slop 16, DOWN at 200, MOVE at 220 is
     * intercepted.
     */
    private boolean interceptDown(MotionEvent ev) {
        if (currentState == STATE_BOTTOM) {
            HLog.d("*********IN BOTTOM, Intercept !!***********");
            return viewDragHelper.shouldInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            lastX = ev.getX();
            return viewDragHelper.shouldInterceptTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (ev.getY() - lastY > minSlop) {
                HLog.d("*********Intercept down!!***********");
                return viewDragHelper.shouldInterceptTouchEvent(ev);
            } else {
                HLog.d("*********NOT down,DON'T Intercept !!***********");
                return super.onInterceptTouchEvent(ev);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (ev.getY() - lastY > minSlop) {
                HLog.d("*********Intercept Move down!!***********");
                return viewDragHelper.shouldInterceptTouchEvent(ev);
            } else if (ev.getX() - lastX > minSlop) {
                HLog.d("*********Intercept Move down xxxx !!***********");
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean eventInTargetView = eventInTargetView(event);
        HLog.d("********onTouchEvent->eventInTargetView******" + eventInTargetView);
        // Events inside the target view, and every event while it is captured, are consumed. A
        // DOWN that returns false here stops the rest of that gesture from reaching this view.
        if (eventInTargetView || viewDragHelper.getCapturedView() != null) {
            viewDragHelper.processTouchEvent(event);
            return true;
        }
        return false;
    }

    /**
     * Set this before touches arrive: eventInTargetView reads its bounds, and tryCaptureView
     * captures only this view.
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    public void setListener(DragableLayout.OnDragListener listener) {
        this.listener = listener;
    }

    public void allowIntercept(int intercept) {
        this.intercept = intercept;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setTopOffset(int topYOffset) {
        this.topYOffset = topYOffset;
    }

    public void setHorizontalOffset(float offset) {
        this.horizontalScale = offset;
    }

    /**
     * onFling fires when a settle starts, onAnimFinish when computeScroll finds none running; isUp
     * is true for the up state.
     */
    public interface OnDragListener {
        void onFling(boolean isUp);

        void onAnimFinish(boolean isUp);
    }
}
