/*
 * Serializable record of six public String fields, with no logic.
 */
package com.lorririo.data;

import java.io.Serializable;

public class MediaInfo implements Serializable {
	public String cover;
	public String icon;
	public String info;
	public String intro;
	public String packname;
	public String path;
}
