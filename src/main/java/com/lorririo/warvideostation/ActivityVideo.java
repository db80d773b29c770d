/*
 * Lists one speaker's videos in a paged pull-to-refresh list and lets the user save that speaker
 * to a stored selector list. The speaker_name and youku_name intent extras set the title and
 * identify the entry. selectorList merges saved SpeakerStorage entries with the built-in speaker
 * and URL lists from App.getWarContent. The add button appears only when youku_name is not already
 * among them. Load outcomes arrive through handleLoadResult, which pages DataManager's user videos
 * into the adapter. A result held in lastResult while needRefresh is set is replayed in onResume.
 */
package com.lorririo.warvideostation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoader;
import com.lorririo.data.DataManager;
import com.lorririo.data.KeyValue;
import com.lorririo.data.VideoInfo;
import com.lorririo.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityVideo extends BaseActivity implements View.OnClickListener{
	
	List<VideoInfo> videos;
	PullToRefreshListView listView;
	int page = 0, previousCount = 0;
	boolean needRefresh = false;
	String youkuName, speakerName;
	private ArrayList<KeyValue> selectorList;
	private ImageLoader helper;
	private VideoInfoAdapter adapter;
	ResultStatus lastResult;
	private PullToRefreshListView.OnRefreshListener refreshListener;
	private AdapterView.OnItemClickListener itemClickListener;
	
	public ActivityVideo(){
		refreshListener = new VideoRefreshListener(this);
		itemClickListener = new VideoItemClickListener(this);
	}
	
	/**
	 * Pairs names and URLs by index, each with count 1. For example, names [A, B] and URLs [u1,
	 * u2] give (A, u1) and (B, u2). The loop length comes from names, so extra URLs are ignored.
	 */
	private List<KeyValue> buildVideoList(List<String> names, List<String> videos){
		List<KeyValue> results = new ArrayList<KeyValue>();
		for (int i = 0; i < names.size(); i++) {
			KeyValue item = new KeyValue();
			item.setKey(names.get(i));
			item.setValue(videos.get(i));
			item.setCount(1);
			results.add(item);
		}
		return results;
	}

	/**
	 * Success uses the same thresholds as other paged lists: page 1 clears, and paging stays open
	 * only at 20 or more items with a changed count. Any non-success status, including EXCEPTION,
	 * rolls page back by one and shows the tips_loadfaild toast.
	 */
	void handleLoadResult(ResultStatus status){
		needRefresh = false;
		if(status == ResultStatus.SUCCESS){
			if (page == 1)
				videos.clear();
			videos.addAll(DataManager.getInstance().getUserVideos());
			adapter.notifyDataSetChanged();
			if (videos.size() >= 20 && videos.size() != previousCount)
				listView.onRefreshSuccess();
			else
				listView.onRefreshFinish();
		}else{
			page--;
			listView.onRefreshFailed();
			CommonUtils.showToast(R.string.tips_loadfaild);
		}
	}
	
 
	/**
	 * Matches on the stored value only and skips null entries. A null url matches nothing, so the
	 * add button is shown when the youku_name extra is missing.
	 */
	private boolean containsVideo(List<KeyValue> list, String url){
		for (KeyValue item : list) {
			if (item != null && item.getValue().equals(url))
				return true;
		}
		return false;
	}
	
	private void loadVideoSources(){
		selectorList = new ArrayList<KeyValue>();
		// Saved entries come first, then the built-in ones. onClick uses the same "LSCSSelector"
		// key, so both read and write one store.
		selectorList.addAll(SpeakerStorage.loadSpeakers("LSCSSelector"));
		selectorList.addAll(buildVideoList(App.getWarContent().getLscsSpeakerUrls(), App.getWarContent().getLscsYoukuUrls()));
	}
	
	@Override
	protected void initViews() {
		super.initViews();

		showBanner();
		Button add;
		speakerName = getIntent().getStringExtra("speaker_name");
		
		titleText.setText(speakerName);
		headerBackButton.setVisibility(View.VISIBLE);
		loadVideoSources();
		
		helper = new ImageLoader();
		videos = new ArrayList<VideoInfo>();
		youkuName = getIntent().getStringExtra("youku_name");
		// The add button is shown only for a video source that is neither saved nor built in.
		if(!containsVideo(selectorList, youkuName)){
			add = (Button)findViewById(R.id.titlebar_rightfirst);
			add.setText(R.string.add_video);
			add.setVisibility(View.VISIBLE);
			add.setOnClickListener(this);
		}
		listView = (PullToRefreshListView) findViewById(R.id.video_list);
		listView.setOnRefreshListener(refreshListener);
		adapter = new VideoInfoAdapter(this, R.layout.video_list_item, videos,
				listView, helper);
		
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
		listView.startLoadingMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_rightfirst:
			// The toast appears even when the entry already exists. The list is reloaded from
			// storage rather than taken from selectorList, so built-in entries are never written
			// back.
			CommonUtils.showToast(R.string.video_added);
			List<KeyValue> list = SpeakerStorage.loadSpeakers("LSCSSelector");
			if(!containsVideo(list, youkuName)){
				KeyValue item = new KeyValue();
				item.setKey(speakerName);
				item.setValue(youkuName);
				// User-added entries are saved with count 0, while built-in ones from
				// buildVideoList carry count 1.
				item.setCount(0);
				list.add(item);
				SpeakerStorage.saveSpeakers(list, "LSCSSelector");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutResId(R.layout.activity_video);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelPendingLoad();
		helper.release();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(needRefresh){
			handleLoadResult(lastResult);
		}
	}
	
}
