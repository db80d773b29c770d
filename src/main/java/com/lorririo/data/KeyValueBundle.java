package com.lorririo.data;

/**
 * One show as JsonParser.parseShows reads it.
 */
public class KeyValueBundle {
	public String label;
	public String value;
	public String extra;
	public String detail;
	public String note;
}
