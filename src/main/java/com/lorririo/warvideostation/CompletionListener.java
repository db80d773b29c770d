/*
 * Single-method callback interface; implementers receive onComplete with no arguments or result.
 */
package com.lorririo.warvideostation;

public interface CompletionListener {

	void onComplete();

}
