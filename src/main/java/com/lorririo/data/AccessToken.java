/*
 * Holds an access token read from a query-style string such as access_token=XXXX&expires_in=16852,
 * or built from its three parts. The parsing constructor splits on & and keeps the text after each
 * known prefix; unknown items are ignored and a repeated key keeps its last value.
 */
package com.lorririo.data;

import java.io.Serializable;

/**
 * <pre>
 * access_token=XXXX
 * expires_in=16852
 * </pre>
 *
 */
public class AccessToken implements Serializable {

	private String token;
	private String expiresIn;
	private long expiresAt;

	public AccessToken(String info) {
		if (info == null || info.length() == 0) {
			return;
		}

		// expiresAt is stamped with the current time in milliseconds; on null or empty input the
		// constructor returns before this, so every field keeps its default.
		setExpiresAt(System.currentTimeMillis());

		String[] items = info.split("&");
		for (String item: items) {
			if (item.startsWith("access_token=")) {
				setToken(item.substring("access_token=".length()));
			} else if (item.startsWith("expires_in=")) {
				setExpiresIn(item.substring("expires_in=".length()));
			}
		}
	}

	public AccessToken(String token, String expiresIn, long expiresAt) {
		this.setToken(token);
		this.setExpiresIn(expiresIn);
		this.setExpiresAt(expiresAt);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setExpiresAt(long expiresAt) {
		this.expiresAt = expiresAt;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public long getExpiresAt() {
		return expiresAt;
	}
}
