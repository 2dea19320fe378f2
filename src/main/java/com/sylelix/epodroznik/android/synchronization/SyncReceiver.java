/*
 * Turns an alarm broadcast into a sync request for the app's sync account.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** The alarms' target before API 8; the action is the authority. */
public class SyncReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras are empty, so the request carries no options beyond the account and the
		// authority.
		ContentResolver.requestSync(SyncUtils.getSyncAccount(context), intent.getAction(), new Bundle());
	}
}
