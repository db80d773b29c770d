/*
 * Plain holder for one channel entry, filled field by field by JsonParser.parseCategories.
 */
package com.lorririo.data;

public class ChannelInfo {

	public String title;
	public String cnName;
	public String enName;
}
