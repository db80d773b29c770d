/*
 * Lists the videos of one show, whose name and id arrive as the "show_name" and "show_id" extras,
 * in a paged PullToRefreshListView. Paging matches ActivitySearchResult: handleResult merges
 * DataManager's getSearchVideos into items, clearing on page 1, and onResume replays loadState
 * while loading is set.
 */
package com.lorririo.warvideostation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoader;
import com.lorririo.data.DataManager;
import com.lorririo.data.VideoInfo;
import com.lorririo.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityShow extends BaseActivity
{
    int page = 0;
    int previousCount = 0;
    String showId;
    List<VideoInfo> items;

    private ImageLoader loader;
    PullToRefreshListView listView;
    private VideoInfoAdapter adapter;

    boolean loading = false;
    ResultStatus loadState;

    private PullToRefreshListView.OnRefreshListener refreshListener = new ShowRefreshListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new ShowItemClickListener(this);

    /**
     * Page 1 replaces and later pages append; 20 or more rows with a count changed from
     * previousCount keeps more available, otherwise loading finishes. A failure steps page back
     * and always shows the load error, without the network check ActivitySearchResult makes.
     */
    void handleResult(ResultStatus result)
    {
        loading = false;

        if (result == ResultStatus.SUCCESS)
        {
            if (page == 1)
                items.clear();
            items.addAll(DataManager.getInstance().getSearchVideos());
            adapter.notifyDataSetChanged();

            if (items.size() >= 20 && items.size() != previousCount)
                listView.onRefreshSuccess();
            else
                listView.onRefreshFinish();
        }
        else
        {
            page--;
            listView.onRefreshFailed();
            CommonUtils.showToast(R.string.search_load_error);
        }
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        showBanner();
        titleText.setText(getIntent().getStringExtra("show_name"));
        headerBackButton.setVisibility(View.VISIBLE);

        loader = new ImageLoader();
        items = new ArrayList<VideoInfo>();

        showId = getIntent().getStringExtra("show_id");
        listView = (PullToRefreshListView)findViewById(R.id.common_list_view);
        listView.setOnRefreshListener(refreshListener);
        adapter = new VideoInfoAdapter(this, R.layout.item_list_two_column, items, listView, loader);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        // Starts the first load as soon as the adapter is in place.
        listView.startLoadingMore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setLayoutResId(R.layout.filter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        cancelPendingLoad();
        loader.release();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (loading)
            handleResult(loadState);
    }

}
