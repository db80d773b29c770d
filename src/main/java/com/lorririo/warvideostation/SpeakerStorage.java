/*
 * Persists a chosen-speaker list as JSON in the app's key-value settings store and builds the
 * sectioned list shown by the speaker adapter. The stored form is an object with a speakers array
 * of name/ykid pairs, mapped to KeyValue key and value. Counts are not written and come back as 0
 * on every load. refreshSpeakers merges the stored entries, framed by header rows, with source
 * entries whose keys are not among them.
 */
package com.lorririo.warvideostation;

import android.text.TextUtils;

import com.lorririo.application.App;
import com.lorririo.data.KeyValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerStorage {
	/**
	 * Returns an empty list when nothing is stored; on a JSONException the entries parsed before
	 * it are kept and the rest dropped.
	 */
	public static List<KeyValue> loadSpeakers(String storeKey) {
		List<KeyValue> speakers = new ArrayList<KeyValue>();
		String rawData = App.getSettings().getKvStore().get(storeKey);
		if (!TextUtils.isEmpty(rawData)) {
			try {
				JSONArray items = new JSONObject(rawData)
						.getJSONArray("speakers");

				for (int i = 0; i < items.length(); i++) {
					JSONObject object = items.optJSONObject(i);
					KeyValue speaker = new KeyValue();
					speaker.setKey(object.getString("name"));
					speaker.setValue(object.getString("ykid"));
					speaker.setCount(0);
					speakers.add(speaker);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return speakers;
	}

	/**
	 * Clears and refills displayList in place. Example: stored [A], source [A, B] gives title, A,
	 * empty, B; nothing stored and source [B] gives title, add, empty, B.
	 */
	public static void refreshSpeakers(String storeKey,
			List<KeyValue> sourceList, List<KeyValue> displayList) {
		displayList.clear();
		List<KeyValue> checkedList = buildSpeakerList(storeKey);
		displayList.addAll(checkedList);

		for (KeyValue item : sourceList) {
			if (!containsSpeaker(item, checkedList)) {
				displayList.add(item);
			}
		}
	}

	/**
	 * Overwrites the whole stored value: a null list leaves storage unchanged, an empty list
	 * stores an empty speakers array.
	 */
	public static void saveSpeakers(List<KeyValue> speakers, String storeKey) {
		if (speakers != null) {
			try {
				JSONObject rootObject = new JSONObject();
				JSONArray datas = new JSONArray();
				for (KeyValue speaker : speakers) {
					JSONObject userObject = new JSONObject();
					userObject.put("name", speaker.getKey());
					userObject.put("ykid", speaker.getValue());
					datas.put(userObject);
				}

				rootObject.put("speakers", datas);
				App.getSettings().getKvStore().put(storeKey, rootObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Matches by key only, scanning linearly; an empty dataset gives false.
	 */
	public static boolean containsSpeaker(KeyValue source,
			List<KeyValue> dataset) {
		boolean isExists = false;
		for (KeyValue item : dataset) {
			if (source.getKey().equals(item.getKey())) {
				isExists = true;
				break;
			}
		}

		return isExists;
	}

	/**
	 * Parses like loadSpeakers but wraps the entries in header rows with empty values: the title
	 * first, then stored speakers, then the add row only when none were stored, then the
	 * empty-text row.
	 */
	private static List<KeyValue> buildSpeakerList(String storeKey) {
		List<KeyValue> speakers = new ArrayList<KeyValue>();
		speakers.add(new KeyValue(App.getInstance().getString(
				R.string.speaker_title_text), ""));
		String rawData = App.getSettings().getKvStore().get(storeKey);
		if (!TextUtils.isEmpty(rawData)) {
			try {
				JSONArray items = new JSONObject(rawData)
						.getJSONArray("speakers");

				for (int i = 0; i < items.length(); i++) {
					JSONObject object = items.optJSONObject(i);
					KeyValue speaker = new KeyValue();
					speaker.setKey(object.getString("name"));
					speaker.setValue(object.getString("ykid"));
					speaker.setCount(0);
					speakers.add(speaker);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// More than one element means at least one stored speaker follows the title row.
		if (speakers.size() > 1) {
			speakers.add(new KeyValue(App.getInstance().getString(
					R.string.speaker_empty_text), ""));
		} else {
			speakers.add(new KeyValue(App.getInstance().getString(
					R.string.speaker_add_text), ""));
			speakers.add(new KeyValue(App.getInstance().getString(
					R.string.speaker_empty_text), ""));
		}

		return speakers;

	}
}
