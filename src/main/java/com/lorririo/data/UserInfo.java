/*
 * Plain bean holding the profile's five strings; DataManager fills it from JSON and writes it back
 * in the same form.
 */
package com.lorririo.data;

/**
 * The signed-in user's profile (JSON "id", "name", "description", "avatar", "avatar_large").
 */
public class UserInfo {

	private String id;
	private String name;
	private String description;
	private String avatar;
	/**
	 * Null when the JSON had no avatar_large, whereas the other optional fields read as empty
	 * strings.
	 */
	private String avatarLarge;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatarLarge() {
		return avatarLarge;
	}

	public void setAvatarLarge(String avatarLarge) {
		this.avatarLarge = avatarLarge;
	}
}
