/*
 * Single-method callback that receives one String result through onResult.
 */
package com.lorririo.common;

public abstract interface StringCallback {
	public void onResult(String value);
}
