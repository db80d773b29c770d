/*
 * Carries a username and password, both write-only here: they have setters but no getters.
 */
package com.lorririo.data;

public class Credentials {
	private String username;
	private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    
    public void setPassword(String password) {
        this.password = password;
    }
	
}
