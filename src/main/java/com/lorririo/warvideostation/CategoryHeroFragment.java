/*
 * Shows the heroes of one category in a grid, with a progress bar while the list is empty; tapping
 * a hero opens ActivityHeroDetail with its enName. The category travels under the argument key
 * "categary", which newInstance and onCreate must spell alike. The heroes list is parsed in
 * onCreate and handed to HeroGridAdapter, so reloads refill that same list in place.
 * refreshIfVisible reloads at once when resumed and otherwise sets reloadPending, which onResume
 * consumes.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.lorririo.common.ImageLoader;
import com.lorririo.data.ChannelInfo;
import com.lorririo.data.JsonParser;

import java.util.List;

public class CategoryHeroFragment extends PageTrackFragment implements AdapterView.OnItemClickListener {
	private boolean reloadPending;
	private String category;
	private List<ChannelInfo> heroes;
	private HeroGridAdapter adapter;
	private ProgressBar progressBar;

	ImageLoader imageLoader;
	GridView gridView;

	public static CategoryHeroFragment newInstance(String tag) {

		CategoryHeroFragment fragment = new CategoryHeroFragment();

		Bundle args = new Bundle();
		args.putString("categary", tag);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Does nothing before the view exists or before the list is parsed; an empty list keeps the
	 * bar visible.
	 */
	private void updateProgressVisibility() {

		if (progressBar != null && heroes != null) {

			if (heroes.size() > 0)
				progressBar.setVisibility(View.GONE);
			else
				progressBar.setVisibility(View.VISIBLE);
		}
	}

	private void reloadHeroes() {

		reloadPending = false;
		// Clearing and refilling, instead of assigning a new list, keeps the adapter, which holds
		// this list object, in step.
		heroes.clear();
		heroes.addAll(JsonParser.parseCategories(category));
		adapter.notifyDataSetChanged();
		updateProgressVisibility();
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hero_grid, container, false);
		adapter = new HeroGridAdapter(this, getActivity(), R.layout.grid_item_hero, heroes);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		gridView = (GridView) view.findViewById(R.id.gridview);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
		return view;
	}

	@Override
	protected String pageName() {
		 return "fragment_hero";
	}

	/**
	 * When not resumed, the reload is deferred: reloadPending keeps it for onResume.
	 */
	public void refreshIfVisible() {

		if (isResumed()) {
			reloadHeroes();
		} else {
			reloadPending = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 imageLoader = new ImageLoader();
		 category = getArguments().getString("categary");
		 heroes = JsonParser.parseCategories(category);
	}

	@Override
	public void onDestroy() {
		 imageLoader.release();
		 super.onDestroy();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the end of the list are ignored.
		if (position < heroes.size()){
			Intent intent = new Intent(getActivity(), ActivityHeroDetail.class);
			intent.putExtra("enName", heroes.get(position).enName);
			startActivity(intent);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		if (reloadPending) {
			reloadHeroes();
		}
		// Runs on every resume, so the progress bar matches the list even without a pending
		// reload.
		updateProgressVisibility();
	}
}
