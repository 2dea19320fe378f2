/*
 * Refreshes one part of the stored user from the web service. Each method reads the user, fetches
 * with that user's session info, sets the field and saves the whole user again. A logged-in user
 * is required; errors propagate to the caller, so true means the refresh was saved.
 */
package com.sylelix.epodroznik.android.synchronization;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;

public class UserDataSynchronizer {

	public static boolean synchronizePayer() throws Exception {
		User user = EPApplication.getDataStore().getUser();
		user.setPayer(WebServiceHelper.getWebService().getPayer(DataModelConverter.convertUserInfo(user.getUserInfo())));
		EPApplication.getDataStore().setUser(user);
		return true;
	}

	public static boolean synchronizeHolderList() throws Exception {
		User user = EPApplication.getDataStore().getUser();
		user.setHolderList(WebServiceHelper.getWebService().getHolderList(DataModelConverter.convertUserInfo(user.getUserInfo())));
		EPApplication.getDataStore().setUser(user);
		return true;
	}
}
