/*
 * Constants for the money-box sync: its content provider authority, the content URI built from it,
 * and a new-count key.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.net.Uri;

public class MoneyBoxConst {
	
	public final static String MONEYBOX_AUTHORITY = "pl.adeurotrans.epodroznik.moneybox.provider";
	public static final String NEW_TICKETS_COUNT = "pl.epodroznik.moneybox.new";

	public final static Uri CONTENT_URI = Uri.parse("content://" + MONEYBOX_AUTHORITY + "/moneybox");


	
	
}
