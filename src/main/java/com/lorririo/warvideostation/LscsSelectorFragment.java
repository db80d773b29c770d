/*
 * Shows a list of speakers built from two parallel URL lists in the app's war content, together
 * with a selection list that is handed to SpeakerStorage under the key LSCSSelector. initViews
 * pairs the lists into KeyValue items, passes items and selected to SpeakerStorage.refreshSpeakers
 * and gives both lists to SpeakerAdapter. onResume repeats that refresh and redraws the list, so
 * changes made while the fragment was away appear.
 */
package com.lorririo.warvideostation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorririo.application.App;
import com.lorririo.data.KeyValue;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class LscsSelectorFragment extends Fragment {

	private View rootView;
	private List<KeyValue> items;
	private List<KeyValue> selected = new ArrayList<KeyValue>();
	private SpeakerAdapter adapter;

	/**
	 * Pairs keys and values by index, each with a count of 1; values needs at least as many
	 * entries as keys or get throws IndexOutOfBoundsException, and extra values are ignored.
	 */
	private List<KeyValue> buildItems(List<String> keys, List<String> values) {
		List<KeyValue> list = new ArrayList<KeyValue>();
		for (int i = 0; i < keys.size(); i++) {
			KeyValue item = new KeyValue();
			item.setKey(keys.get(i));
			item.setValue(values.get(i));
			item.setCount(1);
			list.add(item);
		}
		return list;
	}

	protected void initViews(View root) 
	{
		items = buildItems(App.getWarContent().getLscsSpeakerUrls(), App.getWarContent().getLscsYoukuUrls());
		SpeakerStorage.refreshSpeakers("LSCSSelector", items, selected);
		adapter = new SpeakerAdapter(getActivity(), R.layout.list_item_speaker, selected, items, "LSCSSelector");	
		ListView listView = (ListView) root.findViewById(R.id.lscs_selector_listview);
		listView.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates only once and reuses the view afterwards, detaching it from its previous parent
		// first because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_lscs_selector, container, false);
			initViews(rootView);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter is already set here because onCreateView runs before onResume in the fragment
		// lifecycle.
		SpeakerStorage.refreshSpeakers("LSCSSelector", items, selected);
		adapter.notifyDataSetChanged();
	}
}
