package com.sylelix.epodroznik.android.synchronization;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;

import java.io.IOException;

/*
 If your implementation of SyncAdapter creates threads, and you create them yourself rather than through a Loader, 
 or through AsyncTask, you need to guarantee that all threads started during onPerformSync completes before that method exits. Otherwise, 
 onPerformSync may exit prematurely, 
 leading the system to think that it has completed its work, which will end the sync and may cause your thread to crash.

	The simplest way to guarantee this is to launch your background tasks from onPerformSync, 
	and then wait for the task to finish before allowing onPerformSync to exit. 
	You do this by calling wait() inside onPerformSync. When the thread finishes, 
	have it call notify() to exit from onPerformSync.
*/

public class UserDataSyncAdapter extends AbstractThreadedSyncAdapter {
	private final static String TAG = "com.sylelix.epodroznik.android.synchronization.UserDataSyncAdapter";
    private Context context;
	private IEPDataStore dataStore; 
	
	
    public UserDataSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        // The data store is fetched once here, with the adapter's context.
        this.dataStore = EPApplication.getDataStore(context);
        this.context = context; 
    }

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
			SyncResult syncResult) {
		
		// without a logged-in user, request an auth token for the account first
		if (!EPApplication.isUserLoggedIn()) {
			// With notifyAuthFailure true, the system may post a login notification. Failures are
			// only counted, and the sync still continues.
			try {
				final AccountManager am = AccountManager.get(context);
				am.blockingGetAuthToken(account, Authenticator.AUTHTOKEN_TYPE, true);

			} catch (OperationCanceledException e) {
				syncResult.stats.numAuthExceptions++;
			} catch (AuthenticatorException e) {
				syncResult.stats.numAuthExceptions++;
			} catch (IOException e) {
				syncResult.stats.numIoExceptions++;
			}
		}
		// Runs even if the token request failed. synchronizeUserData does nothing unless the data
		// store reports a logged-in user.
		try {
			if (!synchronizeUserData() && dataStore.isUserLogged()) {
				syncResult.stats.numIoExceptions++;
			}
		} catch (InterruptedException e) {
			syncResult.stats.numIoExceptions++;
			onWebServiceException(e);
		}
	}    

	public boolean synchronizeUserData() throws InterruptedException {
		if (dataStore.isUserLogged()) {
			try {
				// The holder list is synced only if the payer sync returned true.
				return UserDataSynchronizer.synchronizePayer() && UserDataSynchronizer.synchronizeHolderList();
			} catch (Exception e) {
				onWebServiceException(e);
				return false;
			}
		}
		return false;
	}

	public void onWebServiceException(Exception e) {
		
	}
}
