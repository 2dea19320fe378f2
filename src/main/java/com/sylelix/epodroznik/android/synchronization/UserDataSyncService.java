/*
 * Exposes one UserDataSyncAdapter, created once in onCreate with the application context, and
 * hands its binder to every client that binds.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UserDataSyncService extends Service {
	private UserDataSyncAdapter syncAdapter;

	@Override
	public void onCreate() {
		super.onCreate();
		syncAdapter = new UserDataSyncAdapter(getApplicationContext(), true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}
}
