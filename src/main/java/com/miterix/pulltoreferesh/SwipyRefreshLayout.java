/*
 * Decides in the touch handlers when a vertical pull becomes a drag, and moves the child with
 * translationY while the finger moves. On a release past mThreshold, it turns the spinner on and
 * calls the listener. Both touch handlers share mInitialY, mBeingDragged and mPulled. onLayout
 * reads mPulled to put the spinner at the top or bottom edge. While refreshing, every touch is
 * refused here and left to the child, so the caller must call setRefreshing(false) before another
 * pull can start.
 */
package com.miterix.pulltoreferesh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.EvneZa.R;

/**
 * Wraps one scrolling child (a list, a grid or a RecyclerView). Pulling down while the child is at
 * its top calls onRefresh(TOP); pulling up while it is at its end calls onRefresh(BOTTOM). The
 * direction (XML attribute srl_direction or setDirection) says which pulls are allowed. While
 * refreshing, a small spinner shows at the pulled edge until setRefreshing(false).
 */
public class SwipyRefreshLayout extends ViewGroup {

    /** The finger moves this many times further than the child is dragged. */
    private static final float DRAG_RATE = 2f;

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private final ProgressBar mProgress;
    /**
     * The minimum finger movement, in pixels, before a move counts as a pull rather than a tap.
     */
    private final int mTouchSlop;
    /** Drag distance, in pixels, past which a release refreshes. */
    private final float mThreshold;
    private View mTarget;
    private SwipyRefreshLayoutDirection mDirection;
    /**
     * mPulled is kept after the release, so the spinner laid out during refresh sits at the edge
     * that was pulled.
     */
    private SwipyRefreshLayoutDirection mPulled = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    /**
     * The y of ACTION_DOWN until a drag starts, then moved to the y where it started, so the drag
     * offset leaves out the slop.
     */
    private float mInitialY;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // For example, a density of 2 gives a threshold of 128 px and a drag limit of 256 px. With
        // DRAG_RATE, the finger must travel 256 px to reach the threshold.
        mThreshold = 64 * getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipyRefreshLayout);
        // When the attribute is absent, 0 goes through getFromInt.
        mDirection = SwipyRefreshLayoutDirection.getFromInt(a.getInt(R.styleable.SwipyRefreshLayout_srl_direction, 0));
        a.recycle();
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(GONE);
        // The spinner is a child too, which is why getTarget skips it.
        addView(mProgress);
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        mDirection = direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mProgress.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) {
            // bringToFront makes the spinner draw above the child it overlaps.
            mProgress.bringToFront();
        }
        // This triggers onLayout, which moves the spinner to the edge recorded in mPulled.
        requestLayout();
    }

    private View getTarget() {
        // The first child found is cached, so later changes to the children do not change the
        // target.
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mProgress) {
                    mTarget = getChildAt(i);
                    break;
                }
            }
        }
        return mTarget;
    }

    /** @param direction -1 for up (towards the top), 1 for down (towards the end) */
    private boolean canChildScroll(int direction) {
        View target = getTarget();
        if (target instanceof AbsListView) {
            AbsListView list = (AbsListView) target;
            int count = list.getChildCount();
            // A list with no rows counts as unable to scroll either way, so it can be pulled from
            // either allowed edge.
            if (count == 0) {
                return false;
            }
            if (direction < 0) {
                // The list is at its top only when item 0 is shown and its top edge is not above
                // the top padding.
                return list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop();
            }
            // The list is at its end only when the last item is shown and its bottom edge is
            // within the bottom padding.
            return list.getLastVisiblePosition() < list.getCount() - 1
                    || list.getChildAt(count - 1).getBottom() > list.getHeight() - list.getPaddingBottom();
        }
        // Any other child, such as a RecyclerView, answers with the platform's own scroll check.
        return target.canScrollVertically(direction);
    }

    /** Starts a drag when the finger has moved past the slop towards an edge the child is at. */
    private void startDrag(float y) {
        float dy = y - mInitialY;
        // A positive dy means the finger moved down. For example, with a slop of 8 px, moving 10
        // px down over a list at its top starts a TOP pull unless mDirection is BOTTOM.
        if (dy > mTouchSlop && mDirection != SwipyRefreshLayoutDirection.BOTTOM && !canChildScroll(-1)) {
            mPulled = SwipyRefreshLayoutDirection.TOP;
        } else if (dy < -mTouchSlop && mDirection != SwipyRefreshLayoutDirection.TOP && !canChildScroll(1)) {
            mPulled = SwipyRefreshLayoutDirection.BOTTOM;
        } else {
            return;
        }
        mBeingDragged = true;
        // Measuring from here makes the child's offset begin at zero.
        mInitialY = y;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets the child get the whole gesture.
        if (!isEnabled() || mRefreshing || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    startDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        // Once this returns true, the child receives ACTION_CANCEL and the rest of the gesture
        // comes to onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    startDrag(ev.getY());
                } else {
                    // For example, a finger 300 px past the drag start gives an offset of 150 px.
                    // With a 128 px threshold, a release there refreshes, and the offset never
                    // goes past 256 px.
                    float offset = (ev.getY() - mInitialY) / DRAG_RATE;
                    // Only towards the pulled edge, and no further than twice the threshold.
                    offset = mPulled == SwipyRefreshLayoutDirection.TOP
                            ? Math.max(0, Math.min(offset, 2 * mThreshold))
                            : Math.min(0, Math.max(offset, -2 * mThreshold));
                    mTarget.setTranslationY(offset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // A cancelled gesture never refreshes, even when dragged past the threshold.
                    boolean refresh = Math.abs(mTarget.getTranslationY()) >= mThreshold
                            && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    // The child snaps back at once, with no animation.
                    mTarget.setTranslationY(0);
                    if (refresh) {
                        // The spinner is turned on before the listener runs, so a listener that
                        // finishes at once can call setRefreshing(false) inside onRefresh.
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh(mPulled);
                        }
                    }
                }
                break;
        }
        // Returning true keeps the move events coming here even before a drag has started.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout's own size comes from the specs. The child is then forced to fill exactly the
        // space inside the padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View target = getTarget();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        // The spinner is measured at its own size within the layout's specs.
        measureChild(mProgress, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        }
        int w = mProgress.getMeasuredWidth();
        int h = mProgress.getMeasuredHeight();
        // The spinner is centred across the width. For example, a width of 1080 with a 96 px
        // spinner puts its left edge at 492.
        int top = mPulled == SwipyRefreshLayoutDirection.BOTTOM ? height - getPaddingBottom() - h : getPaddingTop();
        mProgress.layout((width - w) / 2, top, (width + w) / 2, top + h);
    }
}
