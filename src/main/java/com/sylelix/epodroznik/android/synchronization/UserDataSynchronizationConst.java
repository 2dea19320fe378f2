/*
 * Constants for the user-data sync: its provider authority and a content URI built from it.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.net.Uri;

public class UserDataSynchronizationConst {

	public final static String USER_DATA_AUTHORITY = "pl.adeurotrans.epodroznik.userdata.provider";
	public final static Uri CONTENT_URI = Uri.parse("content://" + USER_DATA_AUTHORITY + "/tickets");

}
