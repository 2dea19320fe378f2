/*
 * Application subclass that keeps a static reference to itself, counts started activities to tell
 * whether the app is on screen, and lazily builds the one shared data store. The static helpers
 * depend on instance, which onCreate sets. Before that, getDataStore() and isUserLoggedIn() have
 * no application to work with.
 */
package com.sylelix.epodroznik.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sylelix.epodroznik.android.datastore.EPDataStore;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.synchronization.SyncUtils;

public class EPApplication extends Application implements Application.ActivityLifecycleCallbacks {
	private static EPApplication instance;

	/**
	 * Raised in onActivityStarted and lowered in onActivityStopped. For example, two activities
	 * started and one stopped leaves 1, so isAppVisible returns true.
	 */
	private volatile int startedActivities = 0;
	private IEPDataStore dataStore;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(this);
		SyncUtils.turnONPeriodicSync(this);
	}

	public void onActivityStarted(Activity activity) {
		startedActivities++;
	}

	public void onActivityStopped(Activity activity) {
		startedActivities--;
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	public void onActivityResumed(Activity activity) {
	}

	public void onActivityPaused(Activity activity) {
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	public void onActivityDestroyed(Activity activity) {
	}

	public static EPApplication getApplicationInstance() {
		return instance;
	}

	/** True while one of the app's activities is started. */
	public static boolean isAppVisible() {
		return instance != null && instance.startedActivities > 0;
	}

	/**
	 * Synchronized and lazy, so concurrent first callers still share one EPDataStore. The cast
	 * requires the application context to be an EPApplication.
	 */
	public static synchronized IEPDataStore getDataStore(Context context) {
		EPApplication application = (EPApplication) context.getApplicationContext();
		if (application.dataStore == null) {
			application.dataStore = new EPDataStore(application);
		}
		return application.dataStore;
	}

	public static IEPDataStore getDataStore() {
		return getDataStore(instance);
	}

	public static boolean isUserLoggedIn() {
		return getDataStore().isUserLogged();
	}
}
