/*
 * Constants for the tickets sync: its provider authority, the content URI built from it, and a
 * new-tickets count key.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.net.Uri;

public class TicetsSynchronizationConst {

	public final static String TICKETS_AUTHORITY = "pl.adeurotrans.epodroznik.tickets.provider";
	public final static String NEW_TICKETS_COUNT = "pl.epodroznik.tickets.new";
	public final static Uri CONTENT_URI = Uri.parse("content://" + TICKETS_AUTHORITY + "/tickets");

}
