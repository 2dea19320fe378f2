/*
 * Runs the user-data sync adapter the way the system does, through the service's binder, against
 * the backend server started by TestSupport. With no one logged in, the sync stores no user. After
 * login it stores the user's payer and holders. With the server stopped it reports one I/O error
 * instead of throwing. The sync helper blocks until the adapter reports its result.
 */
package com.sylelix.epodroznik.android.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.TestSupport;
import com.sylelix.epodroznik.android.datamodel.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class UserDataSyncTest {

	/** As the system does. */
	private static SyncResult sync() throws Exception {
		// A one-element array lets the anonymous callback hand the result back, as it can only
		// write through an effectively final variable.
		final SyncResult[] result = new SyncResult[1];
		// Makes the binder call appear to come from the system's uid, as calls from the sync
		// manager do.
		ShadowBinder.setCallingUid(Process.SYSTEM_UID);
		// The result arrives through onFinished, not as a return value, so the helper waits for it
		// below.
		ISyncAdapter.Stub.asInterface(Robolectric.setupService(UserDataSyncService.class).onBind(new Intent())).startSync(new ISyncContext.Stub() {
			public void sendHeartbeat() {
			}

			public void onFinished(SyncResult syncResult) {
				result[0] = syncResult;
			}
		}, UserDataSynchronizationConst.USER_DATA_AUTHORITY, SyncUtils.getSyncAccount(RuntimeEnvironment.getApplication()), new Bundle());
		// Waits until onFinished has stored a result, because the adapter may report from another
		// thread.
		TestSupport.await(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void syncStoresPayerAndHoldersOfTheLoggedInUserOnly() throws Exception {
		BackendStandIn backend = TestSupport.startBackend();
		try {
			sync();
			assertNull(EPApplication.getDataStore().getUser());

			// After login, the same sync must fetch and store the payer and the holder list; index
			// 1 is the second holder.
			TestSupport.logIn();
			sync();
			User user = EPApplication.getDataStore().getUser();
			assertEquals("jan@example.com", user.getPayer().getEmail());
			assertEquals("Anna", user.getHolderList().get(1).getName());

			// With the server stopped, the sync still finishes and counts the failure in its
			// stats.
			backend.stop();
			assertEquals(1, sync().stats.numIoExceptions);
		} finally {
			// Stops the server in finally as well, so a failed assert doesn't leave it holding its
			// address for later tests.
			backend.stop();
		}
	}
}
