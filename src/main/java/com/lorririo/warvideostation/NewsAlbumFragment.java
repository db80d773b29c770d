/*
 * Shows album galleries in a two-column pull-to-refresh grid and pages through them. Background
 * tasks (GalleryListTask, AlbumListTask) are given this fragment. Results go to onLoadSucceeded or
 * onLoadFailed, and onResume replays one recorded in loadState (1 for success, 2 for failure).
 * page counts loaded pages: onRefresh resets it to 0, a success at page 1 replaces the list, and a
 * failure steps it back. repository holds the last fetched albums, which onLoadSucceeded appends
 * to albums, the list that GalleryAdapter shows.
 */
package com.lorririo.warvideostation;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoader;
import com.lorririo.data.Album;
import com.lorririo.data.AlbumList;
import com.lorririo.pulltorefreshview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class NewsAlbumFragment extends PageTrackFragment implements AdapterView.OnItemClickListener,
		PullToRefreshGridView.OnRefreshListener {

	private List<Album> albums;
	private GalleryAdapter adapter;

	AlbumList repository;
	int loadState;
	String albumTag;
	int page;
	ImageLoader imageLoader;

	PullToRefreshGridView refreshView;

	public NewsAlbumFragment() {
		page = 0;
        loadState = 0;
        albumTag = null;
	}

	public static NewsAlbumFragment newInstance(String albumUrl) {
		NewsAlbumFragment fragment = new NewsAlbumFragment();
		Bundle bundle = new Bundle();
		bundle.putString("albumTag", albumUrl);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * loadState is reset to idle first, so onResume does not replay this result. At page 1 the old
	 * albums are cleared, so a refresh replaces the list while later pages append.
	 */
	final void onLoadSucceeded() {
		loadState = 0;
        if(page == 1){
            albums.clear();
        }

        albums.addAll(repository.getAlbums());
        adapter.notifyDataSetChanged();
        refreshView.onRefreshSuccess();
	}

	/**
	 * page is stepped back only while the view exists, so the failed page is requested again on
	 * the next load. A negative network state is treated as no network and gets the network-error
	 * toast; otherwise the toast reports a failed gallery load.
	 */
	final void onLoadFailed() {
		loadState = 0;
		if (refreshView != null) {
			refreshView.onRefreshFailed();
			page--;
		}

        if(CommonUtils.getNetworkState() >= 0){
            CommonUtils.showToast(R.string.gallery_load_failed);
        } else {
        	CommonUtils.showToast(R.string.network_error);
        }
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gallery, container, false);
		adapter = new GalleryAdapter(this, getActivity(), R.layout.gallery_item, albums);
		refreshView = (PullToRefreshGridView) view.findViewById(R.id.pull_to_refresh_grid);
        refreshView.getGridView().setOnItemClickListener(this);
        refreshView.getGridView().setAdapter(adapter);
        refreshView.getGridView().setSelector(R.color.grid_selector);
        // The two columns share the spare width.
        refreshView.getGridView().setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        refreshView.getGridView().setGravity(Gravity.CENTER);
        refreshView.getGridView().setNumColumns(2);
        refreshView.setOnRefreshListener(this);
        // Starts the first page load as soon as the view is built.
        refreshView.startLoadingMore();
		return view;
	}

	@Override
	protected String pageName() {
        return "news_album";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoader();
        repository = new AlbumList();
        albums = new ArrayList();
        albumTag = getArguments().getString("albumTag");
	}

	@Override
	public void onDestroy() {
        imageLoader.release();
        cancelLoadTask();
        super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < albums.size()) {
            // A negative network state is treated as offline, and no album task is started.
            if (CommonUtils.getNetworkState() < 0) {
                CommonUtils.showToast(R.string.network_error);
            } else {
                AlbumListTask task = new AlbumListTask(this, (albums.get(position)).galleryId);
                task.execute(new Object[0]);
            }
        }
	}

	@Override
	public void onLoadMore() {
		GalleryListTask galleryTask = new GalleryListTask(this);
		galleryTask.execute(new Object[0]);
	}

	@Override
	public void onRefresh() {
        page = 0;
        GalleryListTask galleryTask = new GalleryListTask(this);
        galleryTask.execute(new Object[0]);
	}

	@Override
	public void onResume() {
		super.onResume();
        if (loadState == 1) {
            onLoadSucceeded();
        } else if (loadState == 2) {
            onLoadFailed();
        }
	}
}
