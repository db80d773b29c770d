/*
 * Shows a pull-to-refresh list of news items for the tag passed to newInstance and loads them page
 * by page with NewsListTask. Each successful task hands over its own MediaCatalog as dataHolder,
 * and onLoadSuccess then appends the items or, on page 1, replaces them. Results that arrive while
 * the fragment is not resumed are parked in pendingState, 1 for success and 2 for failure, and
 * onResume replays them. items and imageLoader are created in onCreate and used by the adapter
 * built in createContentView.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoader;
import com.lorririo.data.MediaCatalog;
import com.lorririo.data.MediaItem;
import com.lorririo.pulltorefreshview.PullToRefreshListView;
import com.lorririo.pulltorefreshview.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends PageTrackFragment
        implements AdapterView.OnItemClickListener, OnRefreshListener {
    PullToRefreshListView listView;
    String tag;
    int page;
    int pendingState;
    MediaCatalog dataHolder;
    ImageLoader imageLoader;
    private List<MediaItem> items;
    private NewsAdapter adapter;

    public NewsListFragment() {
        page = 0;
        pendingState = 0;
        tag = null;
    }

    /**
     * The tag travels in the arguments bundle under newsTag so it survives fragment re-creation;
     * onCreate reads it back into tag.
     */
    public static NewsListFragment newInstance(String tag) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString("newsTag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    final void onLoadSuccess() {
        pendingState = 0;
        // Page 1 means a fresh load or a refresh, so old rows are dropped before appending. For
        // example, after a refresh the page goes from 0 to 1 and the list is replaced.
        if (page == 1)
            items.clear();
        items.addAll(dataHolder.getSections());
        adapter.notifyDataSetChanged();
        // A short page is the last one.
        if (dataHolder.getSections().size() < 20)
            listView.onRefreshFinish();
        else
            listView.onRefreshSuccess();
    }

    final void onLoadFailed() {
        pendingState = 0;
        // Without a list view there is no refresh indicator to reset, and the page is left as it
        // is.
        if (listView != null) {
            listView.onRefreshFailed();
            --page;
        }
        // A non-negative network state picks the generic failure message; a negative one picks the
        // no-network message.
        if (CommonUtils.getNetworkState() >= 0) {
            CommonUtils.showToast(R.string.msg_network_failure);
        } else {
            CommonUtils.showToast(R.string.msg_network_unavailable);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout;
        layout = inflater.inflate(R.layout.fragment_list_news, container, false);
        adapter = new NewsAdapter(this, getActivity(), R.layout.news_item, items);
        listView = (PullToRefreshListView) layout.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        // Requests the first load as soon as the view is built.
        listView.startLoadingMore();
        return layout;
    }

    @Override
    protected String pageName() {
        return "news_list";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoader();
        dataHolder = new MediaCatalog();
        items = new ArrayList<MediaItem>();
        Bundle args = getArguments();
        tag = args.getString("newsTag");
    }

    @Override
    public void onDestroy() {
        imageLoader.release();
        cancelLoadTask();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions beyond the loaded items start loading the next page instead of opening a
        // detail screen.
        if (position < items.size()) {
            Intent intent = new Intent(getActivity(), ActivityNewsDetail.class);
            intent.putExtra("comment", items.get(position).commentUrl);
            intent.putExtra("id", items.get(position).id);
            startActivity(intent);
        } else {
            listView.startLoadingMore();
        }
    }

    @Override
    public void onLoadMore() {
        new NewsListTask(this).execute();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the task request page 1, which onLoadSuccess treats as a
        // replacement of the list.
        page = 0;
        new NewsListTask(this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingState == 1) {
            onLoadSuccess();
        } else if (pendingState == 2) {
            onLoadFailed();
        }
    }
}
