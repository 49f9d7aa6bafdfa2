/*
 * Lays out one child per adapter item side by side, shifted left by a scroll offset that
 * horizontal drags change. setAdapter and the data-set observer both rebuild every child through
 * fillViews. onMeasure gives each child the list's height, onLayout places the children from x =
 * -scrollOffset, and the touch methods update scrollOffset between layouts. lastX is shared by the
 * intercept and touch handlers, so a drag is measured from the last finger position either of them
 * saw.
 */
package com.belretia.slideshowmakerphototovideomaker;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right. It shows every item of its adapter, scrolls with a horizontal
 * drag, redraws when the adapter's data changes and reports taps to its OnItemClickListener.
 */
public class ROB_WANRE_HorizontalListView1 extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the content is shifted left; onTouchEvent keeps it between 0 and the width by which
     * the children overflow the view.
     */
    private int scrollOffset;
    /**
     * Finger x at the previous down or move event, read and written by both touch handlers.
     */
    private float lastX;

    /**
     * Rebuilds every child whenever the current adapter reports changed data.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }
    };

    public ROB_WANRE_HorizontalListView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter stops notifying this view before the new one is registered, so changes
        // in a replaced adapter no longer rebuild the list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fillViews();
    }

    private void fillViews() {
        // Drops all children and asks the adapter for a fresh view per item; no view is reused
        // across rebuilds.
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured per child, so each tap reports its own index and the
                    // adapter's id for it to the OnItemClickListener.
                    performItemClick(v, position, adapter.getItemId(position));
                }
            });
            LayoutParams params = child.getLayoutParams();
            // Children without their own layout params get wrap-content width and the list's full
            // height.
            addViewInLayout(child, i, params != null ? params : generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured at exactly the list's measured height; a child with a positive
        // width in its params gets exactly that width, others are measured unbounded and take
        // their natural width.
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getLayoutParams().width;
            child.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed end to end, starting scrollOffset pixels left of the view's edge;
        // with offset 50 and widths 100 and 120 they span -50 to 50 and 50 to 170.
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        }
        // A move of more than 10 pixels from the last down point takes the gesture from the
        // children, so short taps still reach their click listeners.
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - lastX) > 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int content = 0;
            for (int i = 0; i < getChildCount(); i++) {
                content += getChildAt(i).getMeasuredWidth();
            }
            // Overflow width is the total child width minus the view width, never below 0; three
            // children of 200 in a 400-wide view give max 200.
            int max = Math.max(0, content - getWidth());
            // Dragging left, with x falling, raises the offset: lastX 300 and x 280 add 20, and
            // the result is clamped to 0 through max.
            scrollOffset = Math.max(0, Math.min(max, scrollOffset + Math.round(lastX - event.getX())));
            lastX = event.getX();
            requestLayout();
        }
        // Returns true for every event so the later move events of the gesture keep arriving here.
        return true;
    }

    @Override
    public View getSelectedView() {
        // No item is tracked as selected, and setSelection below does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
