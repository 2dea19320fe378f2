/*
 * Copies login and session token between the app's UserInfo and the web service's PWSUserInfo. The
 * two overloads differ only in argument type, and neither accepts null.
 */
package com.sylelix.epodroznik.android.webservice;

import com.sylelix.epodroznik.android.datamodel.UserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

public class DataModelConverter {

	public static PWSUserInfo convertUserInfo(UserInfo userInfo) {
		return new PWSUserInfo(userInfo.getLogin(), userInfo.getSessionToken());
	}

	public static UserInfo convertUserInfo(PWSUserInfo userInfo) {
		return new UserInfo(userInfo.getLogin(), userInfo.getSessionToken());
	}
}
