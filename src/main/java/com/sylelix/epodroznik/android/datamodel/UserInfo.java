/*
 * Immutable pair of login and session token kept inside User. DataModelConverter copies it to and
 * from PWSUserInfo for web service calls.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private final String login;
	private final String sessionToken;

	public UserInfo(String login, String sessionToken) {
		this.login = login;
		this.sessionToken = sessionToken;
	}

	public String getLogin() {
		return login;
	}

	public String getSessionToken() {
		return sessionToken;
	}
}
