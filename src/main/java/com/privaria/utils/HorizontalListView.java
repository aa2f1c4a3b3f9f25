package com.privaria.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A list that lays its adapter's views out in one row, left to right, and scrolls sideways by
 * drag and fling. Only the items that are on screen have views; views that scroll off are
 * recycled per view type. A tap on an item performs the item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private boolean mDataChanged;

	/** Scroll offset of the row, in pixels from its start. */
	private int mScrollOffset;
	/** Largest scroll offset; unknown (MAX_VALUE) until the last item has been laid out. */
	private int mMaxScroll = Integer.MAX_VALUE;
	/** Adapter position of child 0. */
	private int mFirstPosition;
	/** Measured width of each item seen so far. */
	private final SparseIntArray mItemWidths = new SparseIntArray();
	/** View type of each child, in child order. */
	private final ArrayList<Integer> mChildTypes = new ArrayList<Integer>();
	private final SparseArray<ArrayList<View>> mRecycled = new SparseArray<ArrayList<View>>();

	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private final int mMaxFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private float mDownX;
	private float mLastX;
	private boolean mBeingDragged;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			mItemWidths.clear();
			mMaxScroll = Integer.MAX_VALUE;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
			mScrollOffset = 0;
		}
	};

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				mScrollOffset = mScroller.getCurrX();
				requestLayout();
				postOnAnimation(this);
			}
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mScroller.forceFinished(true);
		mScrollOffset = 0;
		mMaxScroll = Integer.MAX_VALUE;
		mFirstPosition = 0;
		mItemWidths.clear();
		mRecycled.clear();
		mChildTypes.clear();
		removeAllViewsInLayout();
		mDataChanged = false;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Scrolls so that the given item is the first one shown.
	 */
	@Override
	public void setSelection(int position) {
		int offset = 0;
		for (int i = 0; i < position; i++) {
			offset += itemWidth(i);
		}
		mScroller.forceFinished(true);
		mScrollOffset = offset;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without a fixed height the row is as tall as its first item.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
				&& mAdapter != null && mAdapter.getCount() > 0) {
			View child = obtainView(0);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			recycle(mAdapter.getItemViewType(0), child);
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();

		// Views still on screen are kept for their positions, unless the data changed.
		SparseArray<View> current = new SparseArray<View>();
		SparseIntArray currentTypes = new SparseIntArray();
		for (int i = 0; i < getChildCount(); i++) {
			current.put(mFirstPosition + i, getChildAt(i));
			currentTypes.put(mFirstPosition + i, mChildTypes.get(i));
		}
		detachAllViewsFromParent();
		mChildTypes.clear();
		if (mDataChanged) {
			discard(current, currentTypes);
			current.clear();
			mDataChanged = false;
		}

		if (count == 0) {
			discard(current, currentTypes);
			mFirstPosition = 0;
			mScrollOffset = 0;
			return;
		}

		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (mScrollOffset < 0) {
			mScrollOffset = 0;
			mScroller.forceFinished(true);
		}
		if (mScrollOffset > mMaxScroll) {
			mScrollOffset = mMaxScroll;
			mScroller.forceFinished(true);
		}

		// Skip the items that lie entirely before the visible part.
		int position = 0;
		int x = 0;
		while (position < count - 1 && x + itemWidth(position) <= mScrollOffset) {
			x += itemWidth(position);
			position++;
		}
		mFirstPosition = position;

		int childLeft = getPaddingLeft() + x - mScrollOffset;
		int childTop = getPaddingTop();
		int index = 0;
		while (position < count && childLeft < getPaddingLeft() + width) {
			View child = current.get(position);
			if (child != null) {
				current.remove(position);
				mChildTypes.add(currentTypes.get(position));
				attachViewToParent(child, index, child.getLayoutParams());
				if (child.isLayoutRequested()) {
					measureItem(child);
				}
			} else {
				child = obtainView(position);
				mChildTypes.add(mAdapter.getItemViewType(position));
				addViewInLayout(child, index, child.getLayoutParams(), true);
				measureItem(child);
			}
			int childWidth = child.getMeasuredWidth();
			mItemWidths.put(position, childWidth);
			child.layout(childLeft, childTop, childLeft + childWidth, childTop + child.getMeasuredHeight());
			childLeft += childWidth;
			position++;
			index++;
		}
		discard(current, currentTypes);

		// Once the last item is placed the end of the row is known.
		if (position == count) {
			int rowEnd = childLeft - getPaddingLeft() + mScrollOffset;
			mMaxScroll = Math.max(0, rowEnd - width);
			if (mScrollOffset > mMaxScroll) {
				mScrollOffset = mMaxScroll;
				mScroller.forceFinished(true);
				requestLayout();
			}
		}
		invalidate();
	}

	private void onDown(float x) {
		mDownX = x;
		mLastX = x;
		// A touch during a fling stops it and starts a drag.
		mBeingDragged = !mScroller.isFinished();
		mScroller.forceFinished(true);
	}

	private void dragPastSlop(float x) {
		if (!mBeingDragged && Math.abs(x - mDownX) > mTouchSlop) {
			startDrag(x);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onDown(ev.getX());
				break;
			case MotionEvent.ACTION_MOVE:
				dragPastSlop(ev.getX());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mBeingDragged = false;
				break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (!mBeingDragged) {
					onDown(ev.getX());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				dragPastSlop(ev.getX());
				if (mBeingDragged) {
					mScrollOffset += (int) (mLastX - ev.getX());
					mLastX = ev.getX();
					requestLayout();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mBeingDragged) {
					mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
					int velocity = (int) mVelocityTracker.getXVelocity();
					if (Math.abs(velocity) > mMinFlingVelocity) {
						mScroller.fling(mScrollOffset, 0, -velocity, 0, 0, mMaxScroll, 0, 0);
						postOnAnimation(mFlingRunnable);
					}
				} else {
					performTap(ev.getX(), ev.getY());
				}
				endTouch();
				break;
			case MotionEvent.ACTION_CANCEL:
				endTouch();
				break;
		}
		return true;
	}

	private void startDrag(float x) {
		mBeingDragged = true;
		mLastX = x;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void endTouch() {
		mBeingDragged = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void performTap(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				int position = mFirstPosition + i;
				performItemClick(child, position, mAdapter.getItemId(position));
				return;
			}
		}
	}

	private int itemWidth(int position) {
		int width = mItemWidths.get(position, -1);
		if (width < 0) {
			View child = obtainView(position);
			measureItem(child);
			width = child.getMeasuredWidth();
			mItemWidths.put(position, width);
			recycle(mAdapter.getItemViewType(position), child);
		}
		return width;
	}

	private View obtainView(int position) {
		View convertView = null;
		ArrayList<View> scrap = mRecycled.get(mAdapter.getItemViewType(position));
		if (scrap != null && !scrap.isEmpty()) {
			convertView = scrap.remove(scrap.size() - 1);
		}
		View child = mAdapter.getView(position, convertView, this);
		if (child.getLayoutParams() == null) {
			child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return child;
	}

	private void recycle(int type, View child) {
		if (type == ITEM_VIEW_TYPE_IGNORE) {
			return;
		}
		ArrayList<View> scrap = mRecycled.get(type);
		if (scrap == null) {
			scrap = new ArrayList<View>();
			mRecycled.put(type, scrap);
		}
		scrap.add(child);
	}

	/** Removes the detached views that are no longer shown and keeps them for reuse. */
	private void discard(SparseArray<View> views, SparseIntArray types) {
		for (int i = 0; i < views.size(); i++) {
			View child = views.valueAt(i);
			removeDetachedView(child, false);
			recycle(types.get(views.keyAt(i)), child);
		}
	}

	private void measureItem(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		int widthSpec = lp.width > 0
				? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int heightSpec;
		if (lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else if (height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(height,
					lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(widthSpec, heightSpec);
	}
}
