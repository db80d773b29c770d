/*
 * Shows a pull-to-refresh list of videos for one match, whose id and name come from the launching
 * intent. initViews binds the list to an adapter over matches, attaches the refresh and click
 * listeners, and starts the first load. handleResult merges pendingMatches into matches and tells
 * the list whether more can load. onResume replays pendingResult when pendingRefresh is set, and
 * onDestroy cancels any pending load and releases the loader.
 */
package com.lorririo.warvideostation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoader;
import com.lorririo.data.VideoInfo;
import com.lorririo.pulltorefreshview.PullToRefreshListView;
import com.lorririo.pulltorefreshview.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityMatch extends BaseActivity {

	private ImageLoader dataLoader;
	PullToRefreshListView listView;
	private VideoInfoAdapter adapter;
	List<VideoInfo> matches;
	List<VideoInfo> pendingMatches;
	int page = 0;
	int lastSize = 0;
	int currentSize = 0;
	ResultStatus pendingResult;
	boolean pendingRefresh = false;
	int matchId = 0;

	@Override
	protected void initViews() {
		super.initViews();
		showBanner();
		// Defaults to 0 when the intent carries no match_id.
		matchId = getIntent().getIntExtra("match_id", 0);
		String match_name = getIntent().getStringExtra("match_name");
		titleText.setText(match_name);
		headerBackButton.setVisibility(View.VISIBLE);
		dataLoader = new ImageLoader();
		matches = new ArrayList<VideoInfo>();
		pendingMatches = new ArrayList<VideoInfo>();
		listView = (PullToRefreshListView) this.findViewById(R.id.match_list);
		listView.setOnRefreshListener(refreshListener);
		// The adapter shares the matches list, so changes to it appear after notifyDataSetChanged.
		adapter = new VideoInfoAdapter(this, R.layout.match_list_item, matches,
				listView, dataLoader);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);

		listView.startLoadingMore();
	}

	private OnRefreshListener refreshListener = new MatchRefreshListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new MatchItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutResId(R.layout.activity_match);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelPendingLoad();
		dataLoader.release();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (pendingRefresh) {
			handleResult(pendingResult);
		}
	}

	void handleResult(ResultStatus result) {
		// Cleared first so a later onResume does not handle the same result twice.
		pendingRefresh = false;
		if (result == ResultStatus.SUCCESS) {
			// On page 1 the old rows are dropped before appending; other pages append.
			if (page == 1)
				matches.clear();
			matches.addAll(pendingMatches);
			adapter.notifyDataSetChanged();
			// Loading more stays enabled only with at least 20 rows that differ in count from
			// lastSize; 20 rows with lastSize 0 enables it, while 15 rows, or 40 rows with
			// lastSize 40, finishes.
			if (matches.size() >= 20 && matches.size() != lastSize) {
				// ready for loading more
				listView.onRefreshSuccess();
			} else {
				listView.onRefreshFinish();
			}
		} else {
			// An unchanged nonzero size ends the list quietly; in both branches page is rolled
			// back.
			if (currentSize == lastSize && lastSize > 0) {
				page--;
				listView.onRefreshFinish();
			} else {
				page--;
				listView.onRefreshFailed();
				// A negative network state shows the network error rather than the request-failed
				// message.
				if (CommonUtils.getNetworkState() < 0) {
					CommonUtils.showToast(R.string.network_error);
				} else {
					CommonUtils.showToast(R.string.request_failed);
				}
			}
		}
	}

}
