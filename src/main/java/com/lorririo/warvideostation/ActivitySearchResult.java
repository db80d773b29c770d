/*
 * Shows the videos for the keyword passed in the "keyword" extra, page by page in a
 * PullToRefreshListView, with a sort choice picked from a popup over the title. initViews builds
 * the list and calls startLoadingMore; rows come from DataManager's getHotVideos and are merged
 * into items by handleResult, which onResume replays while loading is still set. reload resets
 * paging and starts over.
 */
package com.lorririo.warvideostation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoader;
import com.lorririo.data.DataManager;
import com.lorririo.data.VideoInfo;
import com.lorririo.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchResult extends BaseActivity implements View.OnClickListener
{
    /**
     * Page counter: handleResult treats page 1 as a fresh list and steps it back by one on
     * failure, and reload puts it to 0.
     */
    int page = 0;
    int previousCount = 0;
    List<VideoInfo> items;

    String keyword;
    TextView titleView;

    private ImageLoader loader;
    PullToRefreshListView listView;
    private VideoInfoAdapter adapter;

    /**
     * Index shared by sortNames, sortValues and the popup; both arrays are read in the same order
     * and must have an entry at index 0.
     */
    int sortIndex;
    String[] sortNames;
    String[] sortValues;
    PopupMenu filterPopup;

    boolean loading = false;
    ResultStatus loadState;

    private TaskProgressListener selectListener = new SearchResultSelectListener(this);

    private PullToRefreshListView.OnRefreshListener refreshListener = new SearchResultRefreshListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new SearchResultItemClickListener(this);

    /**
     * On success page 1 replaces the rows and later pages append. More is offered only with at
     * least 20 rows and a count different from previousCount: 20 rows against a previousCount of 0
     * gives onRefreshSuccess, 12 rows gives onRefreshFinish. On failure the toast depends on
     * whether the network state is below zero.
     */
    void handleResult(ResultStatus result)
    {
        loading = false;

        if (result == ResultStatus.SUCCESS)
        {
            if (page == 1)
                items.clear();
            items.addAll(DataManager.getInstance().getHotVideos());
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

            if (CommonUtils.getNetworkState() < 0)
                CommonUtils.showToast(R.string.search_network_failed);
            else
                CommonUtils.showToast(R.string.search_load_error);
        }
    }

    /**
     * Clears the rows and the page counter before asking the list to load again, so the next
     * result lands in an empty list.
     */
    final void reload()
    {
        page = 0;
        items.clear();
        adapter.notifyDataSetChanged();
        listView.startLoadingMore();
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        showBanner();

        keyword = getIntent().getStringExtra("keyword");
        titleText.setText(keyword);
        headerBackButton.setVisibility(View.VISIBLE);

        sortIndex = 0;
        loader = new ImageLoader();
        items = new ArrayList<VideoInfo>();

        titleView = (TextView)findViewById(R.id.search_title);

        sortNames = getResources().getStringArray(R.array.sort_names);
        sortValues = getResources().getStringArray(R.array.sort_values);
        titleView.setText(sortNames[sortIndex]);
        titleView.setOnClickListener(this);
        filterPopup = new PopupMenu(this, titleView, selectListener);

        listView = (PullToRefreshListView)findViewById(R.id.search_result_list);
        listView.setOnRefreshListener(refreshListener);
        adapter = new VideoInfoAdapter(this, R.layout.item_list_two_column, items, listView, loader);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        listView.startLoadingMore();
    }

    @Override
    public void onBackPressed()
    {
        if (filterPopup.isShowing())
            filterPopup.dismiss();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view)
    {
        // The title's selected state tracks whether the popup is open; a click toggles both, and
        // show opens at the current sortIndex.
        if (view.getId() == R.id.search_title)
        {
            if (view.isSelected())
            {
                filterPopup.dismiss();
                view.setSelected(false);
            }
            else
            {
                filterPopup.show(sortIndex);
                view.setSelected(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setLayoutResId(R.layout.search_result);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Any pending load is cancelled before the image loader and popup are released.
        cancelPendingLoad();
        loader.release();
        filterPopup.dismiss();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (loading)
            handleResult(loadState);
    }

}
