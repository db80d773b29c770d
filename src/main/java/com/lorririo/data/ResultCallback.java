/*
 * Callback that receives a data string together with a key string.
 */
package com.lorririo.data;

public interface ResultCallback {
	void onResult(String key, String data);
}
