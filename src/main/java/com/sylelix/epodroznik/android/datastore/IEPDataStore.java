/*
 * Contract for keeping the current user, implemented by EPDataStore and reached through
 * EPApplication.getDataStore.
 */
package com.sylelix.epodroznik.android.datastore;

import com.sylelix.epodroznik.android.datamodel.User;

public interface IEPDataStore {

	boolean isUserLogged();

	User getUser();

	void setUser(User user);
}
