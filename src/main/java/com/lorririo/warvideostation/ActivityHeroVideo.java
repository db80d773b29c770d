/*
 * Lists one tag's videos page by page in a pull-to-refresh list, with a sort popup. Results arrive
 * through onLoadFinished. While the screen is not resumed, a result is parked in loadState with
 * loading set, and onResume replays it. page is the last page asked for, and pageSize is the size
 * that onLoadFinished compares the list against to decide whether more is offered.
 */
package com.lorririo.warvideostation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoader;
import com.lorririo.data.DataManager;
import com.lorririo.data.VideoInfo;
import com.lorririo.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged videos of one hero tag (extra "tagName"), in the order picked from the filter popup.
 */
public class ActivityHeroVideo extends BaseActivity implements View.OnClickListener {
    int page = 0;
    int pageSize = 0;
    List<VideoInfo> items;
    String tagName;

    private ImageLoader loader;
    PullToRefreshListView listView;
    private VideoInfoAdapter adapter;

    TextView filterButton;
    int filterIndex;
    String[] filterNames;
    String[] filterValues;
    PopupMenu filterPopup;

    boolean loading = false;
    ResultStatus loadState;

    /**
     * Page 1 replaces the list; any later page is appended. More stays offered while a full page
     * of 20 added to the count.
     */
    void onLoadFinished(ResultStatus result) {
        loading = false;
        if (result == ResultStatus.SUCCESS) {
            if (page == 1)
                items.clear();
            items.addAll(DataManager.getInstance().getHotVideos());
            adapter.notifyDataSetChanged();
            // Example: with pageSize 20 and 40 after appending, more is offered. If the list is
            // still 20, nothing came, so the list finishes. A first page of 12 finishes at once,
            // being under 20.
            if (items.size() >= 20 && items.size() != pageSize)
                listView.onRefreshSuccess();
            else
                listView.onRefreshFinish();
        } else {
            // The next attempt asks for the same page again.
            page--;
            listView.onRefreshFailed();
            // A negative network state picks the no-network message; any other value picks the
            // generic failure message.
            if (CommonUtils.getNetworkState() < 0)
                CommonUtils.showToast(R.string.msg_network_unavailable);
            else
                CommonUtils.showToast(R.string.msg_network_failure);
        }
    }

    /** Empties the list and loads from page 1 again. */
    void reloadVideos() {
        // With page back at 0, the next load is page 1, which onLoadFinished treats as a
        // replacement.
        page = 0;
        items.clear();
        // The emptied list is shown before the load starts, so old videos do not stay on screen
        // meanwhile.
        adapter.notifyDataSetChanged();
        listView.startLoadingMore();
    }

    @Override
    protected void initViews() {
        super.initViews();
        showBanner();

        tagName = getIntent().getStringExtra("tagName");
        titleText.setText(tagName);
        headerBackButton.setVisibility(View.VISIBLE);

        loader = new ImageLoader();
        items = new ArrayList<VideoInfo>();

        // sort_names and sort_values are parallel arrays: filterIndex picks both the label shown
        // and the value at the same index.
        filterNames = getResources().getStringArray(R.array.sort_names);
        filterValues = getResources().getStringArray(R.array.sort_values);
        filterIndex = 0;
        filterButton = (TextView) findViewById(R.id.hero_video_filter);
        filterButton.setText(filterNames[filterIndex]);
        filterButton.setOnClickListener(this);
        // The popup reports a pick through VideoFilterCallbackImpl, which holds this activity.
        filterPopup = new PopupMenu(this, filterButton, new VideoFilterCallbackImpl(this));

        listView = (PullToRefreshListView) findViewById(R.id.hero_video_list);
        listView.setOnRefreshListener(new HeroVideoRefreshListener(this));
        adapter = new VideoInfoAdapter(this, R.layout.item_list_two_column, items, listView, loader);
        listView.setOnItemClickListener(new HeroVideoItemClickListener(this));
        listView.setAdapter(adapter);
        // The first load goes through the list's load-more path rather than being called directly.
        listView.startLoadingMore();
    }

    @Override
    public void onClick(View view) {
        // The button's selected state tracks whether the popup is open.
        if (view.isSelected()) {
            filterPopup.dismiss();
            view.setSelected(false);
        } else {
            filterPopup.show(filterIndex);
            view.setSelected(true);
        }
    }

    @Override
    public void onBackPressed() {
        // An open popup takes the back key, so the screen closes only on a second press.
        if (filterPopup.isShowing())
            filterPopup.dismiss();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.activity_hero_video);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelPendingLoad();
        loader.release();
        filterPopup.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onLoadFinished clears loading, so a parked result is replayed only once.
        if (loading)
            onLoadFinished(loadState);
    }
}
