/*
 * Plain holder of a show's strings, set and read directly.
 */
package com.lorririo.data;

/**
 * One show as JsonParser.parseShows reads it.
 */
public class ShowInfo {
	public String id;
	public String name;
	public String thumbnail;
	public String description;
	public String published;
}
