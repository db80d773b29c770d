/*
 * Stacks the refresh header, the grid and the load-more footer vertically and ties them together.
 * Pull gestures reach the header through a touch listener on the grid, while scrolling to the end
 * and tapping the footer start loading more; both paths call the registered listener. The caller
 * ends each load with one of the onRefresh result methods, which close the header and set the
 * footer's next state. While the footer shows LOADING, pulls are ignored.
 */
package com.lorririo.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * A GridView (getGridView()) between a pull-down header that refreshes and a footer that loads
 * more, which a tap (in "more" or "retry") or a scroll to the grid's end (in "more") starts. Each
 * load ends with onRefreshSuccess, onRefreshFinish or onRefreshFailed.
 */
public class PullToRefreshGridView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RefreshHeader header;
    private final LoadingFooter footer;
    private final GridView gridView;
    private OnRefreshListener refreshListener;

    public PullToRefreshGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new RefreshHeader(context, this);
        footer = new LoadingFooter(context, this);
        gridView = new GridView(context);
        addView(header.view);
        // Height 0 with weight 1 gives the grid all the space the header and footer leave.
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer.view);
        footer.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in LOADING or FINISHED are ignored.
                if (footer.canLoad()) {
                    startLoadingMore();
                }
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Auto-loading starts only from MORE, not RETRY, so a failed load is retried only
                // by a tap; the check runs when scrolling stops with the last item visible.
                if (scrollState == SCROLL_STATE_IDLE && footer.state == LoadingFooter.MORE
                        && gridView.getLastVisiblePosition() == gridView.getCount() - 1) {
                    startLoadingMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        gridView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // The grid counts as at the top only when its first item is shown and not scrolled
                // partly off; an empty grid also counts as at the top.
                boolean atTop = gridView.getFirstVisiblePosition() == 0
                        && (gridView.getChildCount() == 0 || gridView.getChildAt(0).getTop() >= 0);
                // header.onTouch returns true only when a far-enough pull is released; pulls are
                // ignored while more items load.
                if (footer.state != LoadingFooter.LOADING && header.onTouch(ev, atTop)) {
                    startRefreshing();
                }
                // Returning false lets the grid handle the same events, so scrolling and item taps
                // keep working.
                return false;
            }
        });
    }

    public GridView getGridView() {
        return gridView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** The footer shows loading and the listener's onLoadMore runs. */
    public void startLoadingMore() {
        // The footer is set to LOADING before the listener runs, so a listener that finishes at
        // once and calls onRefreshSuccess leaves the footer in MORE, not LOADING.
        footer.setState(LoadingFooter.LOADING);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    /** The header shows refreshing and the listener's onRefresh runs, as a pull does. */
    public void startRefreshing() {
        // The header opens before the listener runs, for the same reason as in startLoadingMore.
        header.setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void onRefreshSuccess() {
        endLoad(LoadingFooter.MORE);
    }

    public void onRefreshFinish() {
        endLoad(LoadingFooter.FINISHED);
    }

    public void onRefreshFailed() {
        endLoad(LoadingFooter.RETRY);
    }

    private void endLoad(int footerState) {
        // The header and the footer are both reset whichever load ended, so the result of a
        // refresh also sets the footer's state.
        header.setRefreshing(false);
        footer.setState(footerState);
    }
}
