/*
 * Scrolling rests on one value, offset, the pixels the row is shifted left. Drags and the Scroller
 * change it and request a layout; onLayout clamps it to 0..maxOffset and places the children from
 * the left padding minus offset. A fling advances by reposting a layout request each animation
 * frame until the Scroller finishes. The dataChanged flag, set by setAdapter and the adapter
 * observer, makes the next measure or layout rebuild all children.
 */
package com.qualera.neon.leds.keyboard.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its adapter's views out side by side and scrolls sideways by drag or fling. A
 * tap on an item goes to the OnItemClickListener. Its lists are short (suggestions, fonts,
 * colours), so every item view is built when the data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private Drawable divider;
    private int dividerWidth;
    /**
     * May leave its range during a drag; onLayout clamps it before use.
     */
    private int offset;
    /**
     * Content width minus the inner width, never below 0; set in onLayout, so a fling uses the
     * value from the latest layout.
     */
    private int maxOffset;
    private boolean dataChanged;
    private final Scroller scroller;
    private final GestureDetector gestures;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Invalidated data is handled like changed data: the children are rebuilt from
            // whatever the adapter reports.
            onChanged();
        }
    };

    /**
     * Each run requests a layout, whose onLayout reads the Scroller's next position and posts this
     * again while the fling lasts, giving one step per frame.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling; returning true lets the detector go on to
                // report scrolls and flings.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging the finger 30 px
                // left adds 30 to offset and moves the content left.
                offset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling, negative velocity, must raise
                // offset; the Scroller keeps it within 0..maxOffset.
                scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child index equals adapter position because children are added in adapter order;
                // a tap on a divider gap hits no child and returns false.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        offset = 0;
        scroller.forceFinished(true);
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
        invalidate();
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gestures see every event, even those an item view consumes itself.
        boolean handled = super.dispatchTouchEvent(ev);
        // The children get the event first, then the detector sees it whatever they returned.
        return gestures.onTouchEvent(ev) || handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilt here so the height pass below measures the current items.
        buildChildren();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // As tall as the tallest item, within the limit given
            int tallest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                tallest = Math.max(tallest, child.getMeasuredHeight());
            }
            tallest += getPaddingTop() + getPaddingBottom();
            // With AT_MOST 100 and padding 8: a tallest item of 60 gives 68, one of 120 gives 100;
            // UNSPECIFIED would give 128.
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Data may change between measure and layout; when dataChanged is clear this call returns
        // at once.
        buildChildren();
        int innerHeight = bottom - top - getPaddingTop() - getPaddingBottom();
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Only positive sizes count as fixed; the default parameters from buildChildren (wrap
            // width, match height) are negative constants, so those items take their natural width
            // and fill the inner height.
            int widthSpec = lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            child.measure(widthSpec, heightSpec);
            // Dividers sit only between items, so n items add n-1 divider widths.
            contentWidth += child.getMeasuredWidth() + (i > 0 ? dividerWidth : 0);
        }
        // Three 100 px items with 10 px dividers in a 200 px inner width: content 320, maxOffset
        // 120.
        maxOffset = Math.max(0, contentWidth - (right - left - getPaddingLeft() - getPaddingRight()));
        // computeScrollOffset moves the fling on and is true while it runs; the clamp after it
        // keeps the fling's position within the new limit.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
        }
        offset = Math.max(0, Math.min(offset, maxOffset));
        // Continuing the example with offset 50 and no padding: children start at -50, 60 and 170.
        int x = getPaddingLeft() - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + dividerWidth;
        }
        if (!scroller.isFinished()) {
            postOnAnimation(flingStep);
        }
    }

    // Rebuilds the item views after the adapter or its data changed.
    private void buildChildren() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        // The InLayout variants change children without requesting another layout, which this pass
        // would otherwise trigger from inside measure or layout.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is ever recycled, so each item view is new.
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Passing true keeps the added child from requesting a layout during this pass.
            addViewInLayout(child, -1, lp, true);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (divider == null || dividerWidth <= 0) {
            return;
        }
        // Stops before the last child, matching the n-1 dividers counted in onLayout; each is
        // drawn in the gap right of its child, as tall as that child.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom());
            divider.draw(canvas);
        }
    }
}
