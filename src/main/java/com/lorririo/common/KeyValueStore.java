package com.lorririo.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorririo.application.App;

/**
 * Persistent key to string store for the large JSON values, kept apart from the settings.
 */
public class KeyValueStore {

	private SharedPreferences store;

	public KeyValueStore() {
		store = App.getInstance().getSharedPreferences("kv_store", Context.MODE_PRIVATE);
	}

	/** The stored value, or null when the key was never written. */
	public String get(String key) {
		return store.getString(key, null);
	}

	public void put(String key, String value) {
		store.edit().putString(key, value).commit();
	}
}
