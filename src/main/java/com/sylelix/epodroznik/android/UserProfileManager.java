/*
 * A user counts as registered exactly when EPApplication reports one as logged in.
 */
package com.sylelix.epodroznik.android;

public class UserProfileManager {

	public boolean isRegisteredUser() {
		return EPApplication.isUserLoggedIn();
	}
}
