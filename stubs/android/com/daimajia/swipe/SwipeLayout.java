// Stand-in for AndroidSwipeLayout's com.daimajia.swipe.SwipeLayout (daimajia/AndroidSwipeLayout 1.2.0): not served by any
// registry; only the members ValroZo calls. The first child is the bottom view, lying at the right edge; the last child is
// the surface view, which slides left by drag (or open(smooth, notify)) to reveal the bottom view.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown,
        PullOut
    }

    public enum Status {
        Middle,
        Open,
        Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public interface OnLayout {
        void onLayout(SwipeLayout v);
    }

    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private final List<OnLayout> mOnLayoutListeners = new ArrayList<>();
    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mSwipeEnabled = true;
    // Horizontal offset of the surface view from its closed position: 0 closed, -drag distance open.
    private int mSurfaceOffset;
    private int mEventCounter;

    private final ViewDragHelper.Callback mDragHelperCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mSwipeEnabled && child == getSurfaceView() && getBottomView() != null;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(getPaddingLeft() - getDragDistance(), Math.min(getPaddingLeft(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return getPaddingTop();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (dx == 0) {
                return;
            }
            mSurfaceOffset = left - getPaddingLeft();
            View bottom = getBottomView();
            if (mShowMode == ShowMode.PullOut && bottom != null) {
                bottom.offsetLeftAndRight(dx);
            }
            dispatchSwipeEvent(dx < 0);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : mSwipeListeners) {
                l.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            float minVelocity = mDragHelper.getMinVelocity();
            boolean open;
            if (xvel < -minVelocity) {
                open = true;
            } else if (xvel > minVelocity) {
                open = false;
            } else {
                open = -mSurfaceOffset * 2 > getDragDistance();
            }
            int left = getPaddingLeft() - (open ? getDragDistance() : 0);
            if (mDragHelper.settleCapturedViewAt(left, getPaddingTop())) {
                postSettle();
            }
        }
    };

    private final ViewDragHelper mDragHelper;

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads none of attrs, so the show mode starts as PullOut and the bottom view always sits on
     * the right, unlike the library, which takes the show mode and drag edge from the layout's XML
     * attributes.
     */
    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, mDragHelperCallback);
    }

    public void addSwipeListener(SwipeListener l) {
        mSwipeListeners.add(l);
    }

    public void addOnLayoutListener(OnLayout l) {
        mOnLayoutListeners.add(l);
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public ShowMode getShowMode() {
        return mShowMode;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public Status getOpenStatus() {
        if (mSurfaceOffset == 0) {
            return Status.Close;
        }
        if (mSurfaceOffset == -getDragDistance()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    public void open(boolean smooth, boolean notify) {
        slideTo(-getDragDistance(), smooth, notify);
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth, boolean notify) {
        slideTo(0, smooth, notify);
    }

    private void slideTo(int offset, boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth) {
            if (mDragHelper.smoothSlideViewTo(surface, getPaddingLeft() + offset, getPaddingTop())) {
                postSettle();
            }
            return;
        }
        int dx = offset - mSurfaceOffset;
        mSurfaceOffset = offset;
        layoutChildren();
        if (notify) {
            dispatchSwipeEvent(dx < 0);
        }
        invalidate();
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mSurfaceOffset = Math.max(-getDragDistance(), Math.min(0, mSurfaceOffset));
        layoutChildren();
        for (OnLayout l : mOnLayoutListeners) {
            l.onLayout(this);
        }
    }

    private void layoutChildren() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int top = getPaddingTop();
        int surfaceLeft = getPaddingLeft() + mSurfaceOffset;
        surface.layout(surfaceLeft, top, surfaceLeft + surface.getMeasuredWidth(), top + surface.getMeasuredHeight());
        View bottom = getBottomView();
        if (bottom != null) {
            int bottomLeft = mShowMode == ShowMode.PullOut
                    ? surfaceLeft + surface.getMeasuredWidth()
                    : getPaddingLeft() + surface.getMeasuredWidth() - bottom.getMeasuredWidth();
            bottom.layout(bottomLeft, top, bottomLeft + bottom.getMeasuredWidth(), top + bottom.getMeasuredHeight());
        }
        updateBottomVisibility();
    }

    // As in the library, a closed layout hides its bottom view so that it cannot take touches meant for the surface.
    private void updateBottomVisibility() {
        View bottom = getBottomView();
        if (bottom != null) {
            bottom.setVisibility(mSurfaceOffset == 0 ? INVISIBLE : VISIBLE);
        }
    }

    private void dispatchSwipeEvent(boolean opening) {
        updateBottomVisibility();
        if (mSwipeListeners.isEmpty()) {
            return;
        }
        Status status = getOpenStatus();
        mEventCounter++;
        for (SwipeListener l : mSwipeListeners) {
            if (mEventCounter == 1) {
                if (opening) {
                    l.onStartOpen(this);
                } else {
                    l.onStartClose(this);
                }
            }
            l.onUpdate(this, mSurfaceOffset, 0);
        }
        if (status == Status.Close) {
            for (SwipeListener l : mSwipeListeners) {
                l.onClose(this);
            }
            mEventCounter = 0;
        } else if (status == Status.Open) {
            for (SwipeListener l : mSwipeListeners) {
                l.onOpen(this);
            }
            mEventCounter = 0;
        }
    }

    // Moves the surface view one animation frame on towards where it settles.
    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.continueSettling(true)) {
                postOnAnimation(this);
            }
        }
    };

    private void postSettle() {
        removeCallbacks(mSettleRunnable);
        postOnAnimation(mSettleRunnable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }
}
