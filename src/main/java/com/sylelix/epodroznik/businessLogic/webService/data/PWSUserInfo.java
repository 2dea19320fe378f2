/*
 * Login and session token as sent to the server. DataModelConverter builds it from the stored
 * UserInfo for each call.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

public class PWSUserInfo implements Serializable {
	private final String login;
	private final String sessionToken;

	public PWSUserInfo(String login, String sessionToken) {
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
