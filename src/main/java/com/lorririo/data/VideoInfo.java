/*
 * Holds one video's metadata as strings plus an optional VideoAuthor. It is filled either through
 * setters by JsonParser or from a compact ###-separated text form. toString writes that text form
 * in the order the text constructor reads it: id, title, thumbnail, duration, view count,
 * published. The comment, up and down counts and the user are not part of the text form.
 */
package com.lorririo.data;

import java.io.Serializable;

public class VideoInfo implements Serializable {

	private String id;
	private String title;
	private String thumbnail;
	private String duration;
	private String viewCount;
	private String commentCount;
	private String upCount;
	private String downCount;
	private String published;
	
	/**
	 * JsonParser sets this only when the JSON has a user object.
	 */
	public VideoAuthor user = null;

	public VideoInfo() {
	}
	
	public VideoInfo(String text) {
		if (text == null || text.length() == 0) {
			return;
		}

		// The -1 limit keeps trailing empty fields, so "a###b###c###d###e###" still gives six
		// items with an empty published. Fewer than six items throws
		// ArrayIndexOutOfBoundsException.
		String[] items = text.split("###", -1);
		this.id = items[0];
		this.title = items[1];
		this.thumbnail = items[2];
		this.duration = items[3];
		this.viewCount = items[4];
		this.published = items[5];
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getUpCount() {
		return upCount;
	}

	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}

	public String getDownCount() {
		return downCount;
	}

	public void setDownCount(String downCount) {
		this.downCount = downCount;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}
	
	public String toString() {
		// A null field is appended as the text "null", so reading this string back gives "null"
		// strings rather than nulls.
		StringBuffer sb = new StringBuffer();
		sb.append(id + "###");
		sb.append(title + "###");
		sb.append(thumbnail + "###");
		sb.append(duration + "###");
		sb.append(viewCount + "###");
		sb.append(published);
		return sb.toString();
	}
}
