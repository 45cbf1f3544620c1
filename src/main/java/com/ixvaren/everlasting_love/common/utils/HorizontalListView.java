/*
 * fillChildren builds one child per item all at once; onMeasure gives each its natural width and
 * onLayout places them edge to edge. Scrolling shifts every child with offsetLeftAndRight instead
 * of scrollTo, and the offset is kept in mScrollX, clamped to 0..mMaxScrollX. A drag starts once
 * movement passes the touch slop; releasing a drag starts a Scroller fling that computeScroll
 * steps frame by frame, and releasing without one is handled as a tap.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out left to right that scrolls and flings horizontally. Meant for short lists
 * (photo strips, app icons): every item has a child view, rebuilt (reusing the old rows as
 * convertView) when the adapter's data changes. A tap on an item that does not handle clicks
 * itself goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * The current scroll offset in pixels, by which every child sits left of its laid-out
     * position.
     */
    private int mScrollX;
    /**
     * Content width plus padding minus view width, never below 0. Example: five 100 px items, no
     * padding and a 320 px view give 180.
     */
    private int mMaxScrollX;
    /**
     * mLastX is the x of the previous drag step; mDownX is where the gesture started, used for the
     * slop test.
     */
    private float mLastX, mDownX;
    /**
     * Set once movement passes the slop, or when a touch lands during a fling.
     */
    private boolean mDragging;
    private final int mTouchSlop;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;

    /**
     * Both callbacks rebuild every child from the current adapter.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            fillChildren();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old adapter so its data changes no longer rebuild this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Clearing first means fillChildren offers the new adapter no rows made by the old one as
        // convertView.
        removeAllViewsInLayout();
        fillChildren();
    }

    private void fillChildren() {
        // The old children are saved before removal so that each can be offered again as
        // convertView at the same position; rows beyond the new count are dropped.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // The adapter gets the old child at index i as convertView, whatever view type it had.
            View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // A child without layout params wraps its width and fills the height.
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // Adding without a layout request per child; one requestLayout follows the loop.
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at position starts at the left edge (as far as possible). */
    @Override
    public void setSelection(int position) {
        // Positions out of range are ignored. getLeft already includes the -mScrollX shift, so
        // adding mScrollX gives the unscrolled offset: an item laid out at 300 with scroll 120 has
        // left 180, giving target 300, which scrollToX then clamps.
        if (position >= 0 && position < getChildCount()) {
            scrollToX(getChildAt(position).getLeft() - getPaddingLeft() + mScrollX);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vPad = getPaddingTop() + getPaddingBottom();
        int total = 0, maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed width is measured exactly; WRAP_CONTENT and MATCH_PARENT get UNSPECIFIED, so
            // each child takes its natural width.
            int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Height follows the parent's spec minus vertical padding.
            child.measure(childWidthSpec, ViewGroup.getChildMeasureSpec(heightMeasureSpec, vPad, lp.height));
            total += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // resolveSize caps the total at the spec size, so content wider than the view overflows it
        // and becomes scrollable.
        int width = resolveSize(total + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + vPad, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is top-aligned at the top padding.
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Uses x, which now includes left padding and all child widths.
        mMaxScrollX = Math.max(0, x + getPaddingRight() - getWidth());
        // Layout puts children back at unscrolled positions, so mScrollX is zeroed and reapplied
        // through scrollToX, which clamps it to the new maximum, for example after the list
        // shrinks.
        int target = mScrollX;
        mScrollX = 0;
        scrollToX(target);
    }

    private void scrollToX(int x) {
        x = Math.max(0, Math.min(mMaxScrollX, x));
        // Children move by the old offset minus the new one. Example: scrolling from 50 to 80
        // gives dx = -30, so every child moves 30 px left.
        int dx = mScrollX - x;
        if (dx != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(dx);
            }
            mScrollX = x;
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame applies its position and requests another frame.
        if (mScroller.computeScrollOffset()) {
            scrollToX(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    private void startDragPastSlop(MotionEvent ev) {
        // The slop is tested only until dragging starts, and mLastX is reset here so the first
        // drag step does not jump by the slop distance. Disallowing interception keeps parents
        // from taking the gesture.
        if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
            mLastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = mDownX = ev.getX();
                // A touch during a fling starts dragging at once, and the fling is stopped.
                mDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragPastSlop(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the children, which then receive
        // ACTION_CANCEL.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is created lazily and released on ACTION_UP or ACTION_CANCEL.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = mDownX = ev.getX();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragPastSlop(ev);
                if (mDragging) {
                    // A finger moving left makes ev.getX() smaller, so the scroll offset grows and
                    // the content follows the finger.
                    scrollToX(mScrollX + (int) (mLastX - ev.getX()));
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // The velocity is negated because the content scrolls opposite to the finger,
                    // and the fling is bounded to 0..mMaxScrollX.
                    mScroller.fling(mScrollX, 0, (int) -mVelocityTracker.getXVelocity(), 0, 0, mMaxScrollX, 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    // A release without a drag is a tap, tested against the children's current,
                    // already shifted bounds.
                    clickItemAt((int) ev.getX(), (int) ev.getY());
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Runs for both UP and CANCEL, ending the drag and releasing the tracker.
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // Always consuming the event keeps the rest of the gesture coming here.
        return true;
    }

    private void clickItemAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                // The child index is the adapter position, because there is one child per item.
                performItemClick(child, i, mAdapter.getItemId(i));
                return;
            }
        }
    }
}
