// Stand-in for ParallaxScroll's ParallaxListView: a ListView whose parallaxed header view scrolls at half
// the list's speed. The scroll listener set by callers still gets every scroll event.
package com.nirhart.parallaxscroll.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ParallaxListView extends ListView {

    private static final float PARALLAX_FACTOR = 0.5f;

    private View parallaxedHeader;
    private OnScrollListener scrollListener;

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (parallaxedHeader != null && getChildCount() > 0 && getChildAt(0) == parallaxedHeader) {
                    parallaxedHeader.setTranslationY(-parallaxedHeader.getTop() * PARALLAX_FACTOR);
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void addParallaxedHeaderView(View view) {
        addHeaderView(view);
        parallaxedHeader = view;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }
}
