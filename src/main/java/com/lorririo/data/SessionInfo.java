/*
 * Groups a user name, nickname and avatar with a ProgressInfo and a Credentials object. The
 * credentials can be set but are not read back here; the other fields have both getters and
 * setters.
 */
package com.lorririo.data;

public class SessionInfo {

	private String userName;
	private String nickname;
	private String avatar;
	private ProgressInfo player;
	private Credentials credentials;
	
	public String getUserName() {
		return this.userName;
	}
	
	public void setCredentials(Credentials credentials) {
		this.credentials = credentials;
	}
	
	public void setPlayer(ProgressInfo player) {
		this.player = player;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public ProgressInfo getPlayer() {
		return player;
	}
	
}
