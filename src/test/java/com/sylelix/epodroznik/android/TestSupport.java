/*
 * Shared test setup: a backend with one known user, a direct login that skips the login screen and
 * the account manager, and a polling wait.
 */
package com.sylelix.epodroznik.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.user.PWSHolder;
import com.sylelix.epodroznik.businessLogic.webService.data.user.PWSPayer;

import java.util.concurrent.Callable;

import backend.BackendStandIn;

public class TestSupport {
	public static final String LOGIN = "jan";
	public static final String PASSWORD = "secret";

	public static BackendStandIn startBackend() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		// Every backend started here knows exactly this login and password, with one payer and two
		// holders.
		backend.addUser(LOGIN, PASSWORD, new PWSPayer("Jan", "jan@example.com"), new PWSHolder("Jan"), new PWSHolder("Anna"));
		return backend;
	}

	public static void logIn() throws Exception {
		EPApplication.getDataStore().setUser(new User(DataModelConverter.convertUserInfo(WebServiceHelper.getWebService().login(LOGIN, PASSWORD))));
	}

	/** Runs the main looper until the condition holds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// 20000 ms is 20 seconds. Each round sleeps at least 10 ms, so that is at most about 2000
		// rounds before "timed out".
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling the main looper lets posted main-thread work, such as onPostExecute, run so
			// the condition can turn true.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
