/*
 * Lays an adapter's views side by side and scrolls them sideways. Each layout pass works out the
 * shift between the last laid-out position (currentX) and the wanted one (scrollOffset). It drops
 * children that the shift pushes out of view, asks the adapter for new ones at either end, and
 * places them all from leftEdge. Drags and flings only change scrollOffset or the Scroller and
 * request a layout, so every movement goes through onLayout. A running fling keeps posting layouts
 * until it stops. onLayout, reset and the fling start lock the view.
 */
package com.valbefen.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * An AdapterView that lays its children out in one row and scrolls them sideways. Children are made
 * as they come into view and dropped as they leave it; HorizontalGestureListener turns touches into
 * scrolls, flings, item clicks, long clicks and selections.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	/** Adapter position just left of the first child; -1 while the first child is item 0. */
	int firstPos = -1;
	/** Adapter position just right of the last child. */
	private int lastPos = 0;
	/** Scroll position wanted, in pixels from the start of the row. */
	int scrollOffset;
	/**
	 * Scroll position of the last layout; onLayout moves the children by currentX - scrollOffset.
	 */
	private int currentX;
	/**
	 * Unbounded until the adapter's last item has been added, then the offset that puts that
	 * item's right edge at the view's right edge.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child in view coordinates, carried from one layout to the next.
	 */
	private int leftEdge;
	/**
	 * Set by the observer; the next layout rebuilds every child but keeps the scroll position.
	 */
	private boolean dataChanged;

	OnItemClickListener clickListener;
	OnItemLongClickListener longClickListener;
	OnItemSelectedListener selectedListener;

	private final Scroller scroller;
	private final GestureDetector gestures;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// An invalidated adapter sends the row back to its start with no children.
			reset();
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new HorizontalGestureListener(this));
	}

	private synchronized void reset() {
		removeAllViewsInLayout();
		firstPos = -1;
		lastPos = 0;
		scrollOffset = currentX = leftEdge = 0;
		maxX = Integer.MAX_VALUE;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			// Without this the old adapter's changes would keep triggering layouts of this view.
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		reset();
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
	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		longClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		selectedListener = listener;
	}

	boolean handleDown(MotionEvent e) {
		// A touch going down stops a running fling where it is.
		scroller.forceFinished(true);
		return true;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated so a leftward swipe, whose velocityX is negative, moves the
			// offset forward, bounded to 0..maxX.
			scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// Children see the touch first; the gesture detector always sees it too, whatever the
		// children did.
		return gestures.onTouchEvent(ev) || handled;
	}

	private void addAndMeasure(View child, int index) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			int oldX = currentX;
			// reset zeroes currentX, so with scrollOffset restored the children are added again
			// from item 0, starting oldX pixels left of the view.
			reset();
			scrollOffset = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
		}
		// Reaching either end clamps the offset and ends any fling there.
		if (scrollOffset <= 0) {
			scrollOffset = 0;
			scroller.forceFinished(true);
		}
		if (scrollOffset >= maxX) {
			scrollOffset = maxX;
			scroller.forceFinished(true);
		}
		int dx = currentX - scrollOffset;

		// drop the children that have left the view
		View child = getChildAt(0);
		// The shift is applied before it is tested. Example: a first child 100 wide at leftEdge 0
		// with dx -120 ends at -20, so it is dropped and leftEdge becomes 100.
		while (child != null && child.getRight() + dx <= 0) {
			leftEdge += child.getMeasuredWidth();
			removeViewInLayout(child);
			firstPos++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removeViewInLayout(child);
			lastPos--;
			child = getChildAt(getChildCount() - 1);
		}

		// add the children that come into view, on the right, then on the left
		child = getChildAt(getChildCount() - 1);
		int edge = child != null ? child.getRight() + dx : leftEdge + dx;
		while (edge < getWidth() && lastPos < adapter.getCount()) {
			child = adapter.getView(lastPos, null, this);
			addAndMeasure(child, -1);
			edge += child.getMeasuredWidth();
			if (lastPos == adapter.getCount() - 1) {
				// Example: offset 0, the last child ending at 1300 in a 1080-wide view gives maxX
				// 220; when everything fits the floor of 0 applies.
				maxX = Math.max(0, scrollOffset + edge - getWidth());
			}
			lastPos++;
		}
		child = getChildAt(0);
		edge = leftEdge + dx;
		// leftEdge moves back by each new child's width while still unshifted; the shift is added
		// once below.
		while (edge > 0 && firstPos >= 0) {
			child = adapter.getView(firstPos, null, this);
			addAndMeasure(child, 0);
			edge -= child.getMeasuredWidth();
			leftEdge -= child.getMeasuredWidth();
			firstPos--;
		}

		// place them
		if (getChildCount() > 0) {
			leftEdge += dx;
			int x = leftEdge;
			for (int i = 0; i < getChildCount(); i++) {
				child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(x, 0, x + width, child.getMeasuredHeight());
				x += width;
			}
		}
		currentX = scrollOffset;

		if (!scroller.isFinished()) {
			// Only while the scroller is still moving is a ListLayoutRequester posted.
			post(new ListLayoutRequester(this));
		}
	}
}
