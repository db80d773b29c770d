package com.lorririo.data;

/**
 * Mutable string pair with a count. The strings start null, the count 0.
 */
public class KeyValue {
	
	private String key;
	private String value;
	private int count;
	
	public KeyValue() {
	}
	
	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
