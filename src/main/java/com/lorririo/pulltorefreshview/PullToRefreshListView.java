/*
 * Adds pull-to-refresh and load-more to a ListView by placing the header and footer rows around
 * the adapter's items and watching touches and scrolling. Its own scroll listener is installed on
 * the superclass once, and setOnScrollListener only stores the caller's listener, which that
 * internal listener forwards to. Loads start through startRefreshing or startLoadingMore, which
 * call the registered listener, and the caller ends each with one of the onRefresh result methods.
 * Click listeners are wrapped so that positions leave out the header rows.
 */
package com.lorririo.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView with a pull-down header that refreshes and a footer row that loads more. Item
 * positions passed to the click listeners count from the first adapter item, so a tap on the
 * footer arrives with position == the adapter's item count (only while it shows "more" or
 * "retry"). Each load ends with onRefreshSuccess (more may follow), onRefreshFinish (no more) or
 * onRefreshFailed (retry).
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public enum Mode {
        /** Pull down refreshes and the footer loads more. */
        BOTH,
        /** Only the footer loads more; pulling does nothing. */
        REFRESH_ONLY_FOOTER
    }

    private RefreshHeader header;
    private LoadingFooter footer;
    private Mode mode = Mode.BOTH;
    private OnRefreshListener refreshListener;
    private OnScrollListener scrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        header = new RefreshHeader(context, this);
        footer = new LoadingFooter(context, this);
        // Not selectable, so taps on the pull-down header never reach the item click listener.
        addHeaderView(header.view, null, false);
        // Selectable, so a footer tap reaches the item click listener, whose wrapper decides
        // whether it counts as a load request.
        addFooterView(footer.view, null, true);
        // super is called because this class's setOnScrollListener only stores a field; going
        // through it would leave the list with no scroll listener at all.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and footer rows, so the test holds when the footer
                // row itself is visible; only MORE auto-loads, while RETRY waits for a tap.
                if (scrollState == SCROLL_STATE_IDLE && footer.state == LoadingFooter.MORE
                        && getLastVisiblePosition() == getCount() - 1) {
                    startLoadingMore();
                }
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Adds the caller's header below the pull-down header; it is not an item, so taps on it stay its own. */
    public void setHeaderView(View view) {
        // Header views added later go below earlier ones, so this sits under the pull-down header,
        // and getHeaderViewsCount, which click positions subtract, includes it.
        addHeaderView(view, null, false);
    }

    public void setFooterBackground(int resId) {
        footer.view.setBackgroundResource(resId);
    }

    /** The footer shows loading and the listener's onLoadMore runs. */
    public void startLoadingMore() {
        footer.setState(LoadingFooter.LOADING);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    /** The header shows refreshing and the listener's onRefresh runs, as a pull does. */
    public void startRefreshing() {
        header.setRefreshing(true);
        // Jumps to the first row so the opened header is in view.
        setSelection(0);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** The load ended and more may follow. */
    public void onRefreshSuccess() {
        endLoad(LoadingFooter.MORE);
    }

    /** The load ended and nothing more follows. */
    public void onRefreshFinish() {
        endLoad(LoadingFooter.FINISHED);
    }

    /** The load failed; tapping the footer tries again. */
    public void onRefreshFailed() {
        endLoad(LoadingFooter.RETRY);
    }

    private void endLoad(int footerState) {
        header.setRefreshing(false);
        footer.setState(footerState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pulls are ignored in REFRESH_ONLY_FOOTER mode and while more items load; position 0 is
        // the pull-down header row, so the list counts as at the top whenever that row is at least
        // partly shown.
        if (mode == Mode.BOTH && footer.state != LoadingFooter.LOADING
                && header.onTouch(ev, getFirstVisiblePosition() == 0)) {
            startRefreshing();
        }
        // The event always goes on to ListView, so scrolling keeps working while a pull is
        // tracked.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with 20 items and only the pull-down header, the footer's raw position
                // is 21, which is passed on as 20 when the footer allows loading.
                if (view != footer.view || footer.canLoad()) {
                    // Only position is shifted; id is passed on as ListView gave it.
                    listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
                }
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long clicks on the footer are passed on in every footer state, unlike taps.
                return listener.onItemLongClick(parent, view, position - getHeaderViewsCount(), id);
            }
        });
    }
}
