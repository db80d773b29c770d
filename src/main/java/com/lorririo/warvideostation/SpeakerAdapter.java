/*
 * List adapter for a speaker picker whose rows are headers, an add hint, or speaker entries with
 * an action button. Each row is classified by comparing its KeyValue key with three localized
 * strings loaded in the constructor. Tapping a speaker name opens ActivityVideo for that speaker.
 * Tapping the button edits the speaker list that SpeakerStorage keeps under storeKey, then
 * rebuilds displayList from storage plus sourceList and notifies the list.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririo.data.KeyValue;

import java.util.List;

public class SpeakerAdapter extends ArrayAdapter<KeyValue> implements
		OnClickListener {
	private Context context;
	/**
	 * Shared field overwritten on every getView call, so it is valid only during that call.
	 */
	private SpeakerViewHolder holder;
	private LayoutInflater inflater;
	/**
	 * The same instance is passed to the superclass, so refreshing it in place and then calling
	 * notifyDataSetChanged redraws the rows.
	 */
	private List<KeyValue> displayList;
	/**
	 * Candidate speakers; on refresh, those whose keys are not stored are appended after the
	 * stored block.
	 */
	private List<KeyValue> sourceList;
	private String titleText;
	private String addText;
	private String emptyText;
	private String storeKey;

	public SpeakerAdapter(Context context, int resource,
			List<KeyValue> displayList, List<KeyValue> sourceList,
			String storeKey) {
		super(context, resource, displayList);
		this.context = context;
		this.displayList = displayList;
		this.sourceList = sourceList;
		this.storeKey = storeKey;
		this.inflater = LayoutInflater.from(this.context);
		this.titleText = this.context.getString(R.string.speaker_title_text);
		this.emptyText = this.context.getString(R.string.speaker_empty_text);
		this.addText = this.context.getString(R.string.speaker_add_text);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 判断是否首次加载View，是的话，新建，否的话重用。
		if (convertView == null) {
			holder = new SpeakerViewHolder();
			convertView = inflater.inflate(R.layout.list_item_speaker, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.speakerTitleText);
			holder.addView = (TextView) convertView
					.findViewById(R.id.speakerAddText);
			holder.actionLayout = (RelativeLayout) convertView
					.findViewById(R.id.speakerActionLayout);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textSpeakerName);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.speakerActionButton);
			convertView.setTag(holder);
		} else {
			holder = (SpeakerViewHolder) convertView.getTag();
		}

		// A key equal to the title or empty text renders as a header, the add text as the hint,
		// anything else as a speaker row; a speaker named exactly like one of these strings would
		// render as a header.
		String value = displayList.get(position).getKey();
		if (titleText.equals(value) || emptyText.equals(value)) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.addView.setVisibility(View.GONE);
			holder.actionLayout.setVisibility(View.GONE);
			holder.titleView.setText(value);
		} else if (addText.equals(value)) {
			holder.titleView.setVisibility(View.GONE);
			holder.actionLayout.setVisibility(View.GONE);
			holder.addView.setVisibility(View.VISIBLE);
			holder.addView.setText(value);
		} else {
			holder.titleView.setVisibility(View.GONE);
			holder.addView.setVisibility(View.GONE);
			holder.actionLayout.setVisibility(View.VISIBLE);
			holder.nameView.setText(displayList.get(position).getKey());
			// The tags carry this row's KeyValue so onClick can tell which speaker was tapped.
			holder.nameView.setTag(displayList.get(position));
			holder.nameView.setOnClickListener(this);
			holder.actionButton.setTag(displayList.get(position));
			holder.actionButton.setOnClickListener(this);

			// Count 0 shows the pick label, any other count the cancel label; entries rebuilt from
			// storage always have count 0.
			if (displayList.get(position).getCount() == 0) {
				holder.actionButton.setText(R.string.speaker_pick_text);
			} else {
				holder.actionButton.setText(R.string.speaker_cancel_text);
			}
		}

		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Only the name view and button of speaker rows carry a KeyValue tag and this listener; a
		// null tag is ignored.
		KeyValue speaker = (KeyValue) view.getTag();
		if (speaker != null) {
			if (view.getId() == R.id.textSpeakerName) {
				Intent intent = new Intent(context, ActivityVideo.class);
				intent.putExtra("speaker_name", speaker.getKey());
				intent.putExtra("youku_name", speaker.getValue());
				context.startActivity(intent);
			} else {
				// Edits a fresh copy read from storage rather than displayList, so header rows
				// never get saved.
				List<KeyValue> speakers = SpeakerStorage
						.loadSpeakers(storeKey);
				// Count 0 removes the first stored entry with the same key; the break leaves the
				// for-each right after removal, avoiding a ConcurrentModificationException.
				if (speaker.getCount() == 0) {
					for (KeyValue item : speakers) {
						if (item.getKey().equals(speaker.getKey())) {
							speakers.remove(item);
							break;
						}
					}
					SpeakerStorage.saveSpeakers(speakers, storeKey);
				} else {
					// Any other count appends the speaker without checking for an entry with the
					// same key.
					speakers.add(speaker);
					SpeakerStorage.saveSpeakers(speakers, storeKey);
				}

				// Refresh runs after saving so the rebuilt list reflects the new stored state.
				SpeakerStorage.refreshSpeakers(storeKey, sourceList,
						displayList);
				notifyDataSetChanged();
			}
		}
	}

}
