/*
 * Serializable holder of an author's id, name and link, so it can be written along with objects
 * that hold it.
 */
package com.lorririo.data;

import java.io.Serializable;

/**
 * Author of a video. VideoInfo.user stays null unless a "user" object was parsed.
 */
public class VideoAuthor implements Serializable {

	public String id;
	public String name;
	public String link;

}
