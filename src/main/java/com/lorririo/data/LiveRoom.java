/*
 * Holds a live room's game and room names and its rtmp_live and rtmp_url values, filled by
 * JsonParser.parseLiveRoom.
 */
package com.lorririo.data;

public class LiveRoom {

	public String gameName;
	public String roomName;
	public String rtmpLive;
	public String rtmpUrl;
	
}
