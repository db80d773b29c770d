/*
 * Lists the user's favorite videos in a pull-to-refresh list, using the token received under
 * "intent_token". Pages are loaded through FavoriteRefreshListener, and the results come back
 * through onLoadResult, which fills or appends items and sets the list's refresh state. onResume
 * replays a stored result when loading is still set. Separate listener classes handle taps and
 * long presses on items.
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

public class ActivityFavorite extends BaseActivity {
	
	VideoInfoAdapter adapter;
	String token;
	PullToRefreshListView listView;
	/**
	 * Page last requested. It is cleared to a fresh list at 1 and stepped back on failure.
	 */
	int page = 0;
	boolean loading = false;
	private ImageLoader imageLoader;
	List<VideoInfo> items;
	/**
	 * Compared with the item count in onLoadResult to decide whether more pages may follow.
	 */
	int pageSize = 0;

	private PullToRefreshListView.OnRefreshListener onRefreshListener = new FavoriteRefreshListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new FavoriteItemClickListener(this);


	private AdapterView.OnItemLongClickListener itemLongClickListener = new FavoriteItemLongClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutResId(R.layout.activity_favorite);
		super.onCreate(savedInstanceState);
	}

	ResultStatus loadState;

	/**
	 * Success appends the newly fetched favorites, or replaces the list on page 1. Any other
	 * result counts as a failure.
	 */
	void onLoadResult(ResultStatus result) {
		loading = false;
		if (result == ResultStatus.SUCCESS) {
			if (page == 1) {
				items.clear();
			}
			items.addAll(DataManager.getInstance().getFavoriteVideos());
			adapter.notifyDataSetChanged();
			// For example, 40 items with pageSize 20 report success so loading can go on, while 12
			// items report finished.
			if (items.size() >= 20
					&& items.size() != pageSize) {
				listView.onRefreshSuccess();
			} else {
				listView.onRefreshFinish();
			}
		} else {
			// The page is stepped back so the next refresh asks for the same page again.
			page--;
			listView.onRefreshFailed();
			CommonUtils.showToast(R.string.favorite_failed);
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		showBanner();
		titleText.setText(R.string.title_favorite);
		headerBackButton.setVisibility(View.VISIBLE);
		imageLoader = new ImageLoader();
		items = new ArrayList<VideoInfo>();
		// May be null when the caller passes no token.
		token = getIntent().getStringExtra("intent_token");
		listView = (PullToRefreshListView) findViewById(R.id.video_listview);
		listView.setOnRefreshListener(onRefreshListener);
		// The adapter shares the items list and the image loader, so onLoadResult changes it in
		// place and then notifies.
		adapter = new VideoInfoAdapter(this , R.layout.cell_video2, items, listView, imageLoader);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setAdapter(adapter);
		// Starts the first page load as soon as the views are set up.
		listView.startLoadingMore();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelPendingLoad();
		imageLoader.release();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A result that arrived while loading was still set is applied here using the stored
		// loadState.
		if(loading) {
			onLoadResult(loadState);
		}
	}
}
