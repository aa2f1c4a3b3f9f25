package com.velvovex.ui.animation;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Wraps a BaseAdapter so its rows can be swiped sideways in a ListView. While a row is dragged,
 * the background layout registered for the current direction shows behind it. Directions are
 * -1 / 1 for a short swipe (over a quarter of the row) and -2 / 2 for a long one (over half),
 * negative to the left. On release past a quarter, the listener's onSwipe gets the position and
 * direction; the row slides out first when shouldDismiss says so, otherwise it slides back.
 */
public class SwipeActionAdapter extends BaseAdapter implements View.OnTouchListener {

    private static final float NEAR_THRESHOLD = 0.25f;
    private static final float FAR_THRESHOLD = 0.5f;

    private final BaseAdapter mAdapter;
    private final SparseIntArray mBackgroundResIds = new SparseIntArray();
    private SwipeActionListener mSwipeActionListener;
    private ListView mListView;

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mDownPosition = ListView.INVALID_POSITION;
    private SwipeRow mDownRow;
    private boolean mSwiping;

    public SwipeActionAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        // Changes reported by the wrapped adapter reach the list through this adapter.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                SwipeActionAdapter.super.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                SwipeActionAdapter.super.notifyDataSetInvalidated();
            }
        });
    }

    public SwipeActionAdapter setSwipeActionListener(SwipeActionListener listener) {
        mSwipeActionListener = listener;
        return this;
    }

    public SwipeActionAdapter setListView(ListView listView) {
        mListView = listView;
        mTouchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        mListView.setOnTouchListener(this);
        return this;
    }

    /**
     * Sets the layout shown behind a row while it is swiped in the given direction.
     */
    public SwipeActionAdapter addBackground(int direction, int layoutResId) {
        mBackgroundResIds.put(direction, layoutResId);
        return this;
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeRow row;
        View oldContent = null;
        if (convertView instanceof SwipeRow) {
            row = (SwipeRow) convertView;
            oldContent = row.content;
        } else {
            row = new SwipeRow(parent.getContext());
        }
        View content = mAdapter.getView(position, oldContent, parent);
        row.setContent(content);
        row.reset();
        return row;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mSwiping = false;
                mDownRow = null;
                mDownX = event.getX();
                mDownY = event.getY();
                int listPosition = mListView.pointToPosition((int) mDownX, (int) mDownY);
                if (listPosition == ListView.INVALID_POSITION) {
                    return false;
                }
                int position = listPosition - mListView.getHeaderViewsCount();
                if (position < 0 || position >= getCount() || mSwipeActionListener == null
                        || !mSwipeActionListener.hasActions(position)) {
                    return false;
                }
                View child = mListView.getChildAt(listPosition - mListView.getFirstVisiblePosition());
                if (child instanceof SwipeRow) {
                    mDownRow = (SwipeRow) child;
                    mDownPosition = position;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mDownRow == null) {
                    return false;
                }
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (!mSwiping) {
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        // A vertical move is the list's scroll, not a swipe.
                        mDownRow = null;
                        return false;
                    }
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mSwiping = true;
                        mListView.requestDisallowInterceptTouchEvent(true);
                        // Cancels the press and the long press the list started for this touch.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        mListView.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mSwiping) {
                    int direction = direction(dx, mDownRow.getWidth());
                    mDownRow.showBackground(direction != 0 ? direction : (dx > 0 ? 1 : -1));
                    mDownRow.content.setTranslationX(dx);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP: {
                if (!mSwiping) {
                    mDownRow = null;
                    return false;
                }
                float dx = event.getX() - mDownX;
                finishSwipe(mDownRow, mDownPosition, direction(dx, mDownRow.getWidth()));
                mSwiping = false;
                mDownRow = null;
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mSwiping) {
                    finishSwipe(mDownRow, mDownPosition, 0);
                }
                mSwiping = false;
                mDownRow = null;
                return false;
            }
        }
        return false;
    }

    private static int direction(float dx, int width) {
        if (width == 0) {
            return 0;
        }
        float fraction = Math.abs(dx) / width;
        int magnitude = fraction > FAR_THRESHOLD ? 2 : (fraction > NEAR_THRESHOLD ? 1 : 0);
        return dx < 0 ? -magnitude : magnitude;
    }

    private void finishSwipe(final SwipeRow row, final int position, final int direction) {
        if (direction == 0) {
            row.content.animate().translationX(0).withEndAction(new Runnable() {
                @Override
                public void run() {
                    row.reset();
                }
            });
            return;
        }
        boolean dismiss = mSwipeActionListener.shouldDismiss(position, direction);
        float target = dismiss ? (direction > 0 ? row.getWidth() : -row.getWidth()) : 0;
        row.content.animate().translationX(target).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The row is put back before the listener changes the data, so a reused row
                // starts clean.
                row.reset();
                mSwipeActionListener.onSwipe(new int[] {position}, new int[] {direction});
            }
        });
    }

    /**
     * A list row: the wrapped adapter's view on top of the swipe backgrounds.
     */
    private class SwipeRow extends FrameLayout {

        private View content;
        private final SparseArray<View> backgrounds = new SparseArray<View>();

        SwipeRow(Context context) {
            super(context);
        }

        void setContent(View view) {
            if (view == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }

        void showBackground(int direction) {
            View background = backgrounds.get(direction);
            int resId = mBackgroundResIds.get(direction);
            if (background == null && resId != 0) {
                background = LayoutInflater.from(getContext()).inflate(resId, this, false);
                background.setVisibility(GONE);
                backgrounds.put(direction, background);
                addView(background, 0);
            }
            for (int i = 0; i < backgrounds.size(); i++) {
                View view = backgrounds.valueAt(i);
                if (view != background) {
                    view.setVisibility(GONE);
                }
            }
            if (background != null && background.getVisibility() != VISIBLE) {
                // Sized to the row so showing it does not change the row's height.
                background.getLayoutParams().height = content.getHeight();
                background.setVisibility(VISIBLE);
            }
        }

        void reset() {
            if (content != null) {
                content.animate().cancel();
                content.setTranslationX(0);
            }
            for (int i = 0; i < backgrounds.size(); i++) {
                backgrounds.valueAt(i).setVisibility(GONE);
            }
        }
    }

    public interface SwipeActionListener {
        boolean hasActions(int position);

        boolean shouldDismiss(int position, int direction);

        void onSwipe(int[] positionList, int[] directionList);
    }
}
