/*
 * Tests the authenticator's answers and the login screen. An empty field shows an error at once, a
 * wrong password shows one after the call, and a good login finishes with the same session token
 * in both the data store and AccountManager.
 */
package com.sylelix.epodroznik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.sylelix.epodroznik.android.synchronization.Authenticator;
import com.sylelix.epodroznik.android.synchronization.AuthenticatorService;
import com.sylelix.epodroznik.android.synchronization.SyncUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private final AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
	private final Account account = SyncUtils.getSyncAccount(RuntimeEnvironment.getApplication());
	/**
	 * The last Bundle passed to onResult; each authenticator call overwrites it.
	 */
	private Bundle answer;
	private final IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
		public void onResult(Bundle result) {
			answer = result;
		}

		public void onRequestContinued() {
		}

		// Any error reported by the authenticator fails the test.
		public void onError(int errorCode, String errorMessage) {
			fail(errorMessage);
		}
	};

	private static IAccountAuthenticator authenticator() {
		// Each call binds a fresh AuthenticatorService, so no authenticator state carries over
		// between steps.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
		return IAccountAuthenticator.Stub.asInterface(Robolectric.setupService(AuthenticatorService.class).onBind(new Intent()));
	}

	private Intent loginIntent() {
		// Expects the authenticator to answer with an intent for LoginActivity instead of a token.
		Intent intent = answer.getParcelable(AccountManager.KEY_INTENT);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void authenticatorOpensLoginOrGivesCachedTokenOrRefusesType() throws Exception {
		// "Full access" is the requested token type. It must come back as the AUTH_TYPE extra that
		// LoginActivity uses when storing the token.
		authenticator().addAccount(response, Authenticator.AUTHTOKEN_TYPE, "Full access", null, null);
		Intent intent = loginIntent();
		assertEquals("Full access", intent.getStringExtra("AUTH_TYPE"));
		assertTrue(intent.getBooleanExtra("IS_ADDING_ACCOUNT", false));

		// An unknown token type is refused with an error message in the result bundle, not through
		// onError.
		authenticator().getAuthToken(response, account, "other", null);
		assertEquals("invalid authTokenType", answer.getString(AccountManager.KEY_ERROR_MESSAGE));

		// No token is cached yet for "Read only", so the answer is the login screen again, now
		// marked AUTH_LOGIN.
		authenticator().getAuthToken(response, account, "Read only", null);
		assertTrue(loginIntent().getBooleanExtra("AUTH_LOGIN", false));

		// Once a token is cached, getAuthToken returns it without showing the login screen.
		accountManager.setAuthToken(account, "Read only", "cached");
		authenticator().getAuthToken(response, account, "Read only", null);
		assertEquals("cached", answer.getString(AccountManager.KEY_AUTHTOKEN));
	}

	private LoginActivity signIn(String login, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login)).setText(login);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.sign_in).performClick();
		return activity;
	}

	@Test
	public void onlyGoodLoginStoresUserAndToken() throws Exception {
		BackendStandIn backend = TestSupport.startBackend();
		assertNotNull(((EditText) signIn("", TestSupport.PASSWORD).findViewById(R.id.login)).getError());
		EditText password = signIn(TestSupport.LOGIN, "wrong").findViewById(R.id.password);
		// A wrong password shows an error only after the background login returns, hence the wait.
		TestSupport.await(() -> password.getError() != null);
		assertFalse(EPApplication.isUserLoggedIn());

		// A successful login ends by finishing the activity.
		TestSupport.await(signIn(TestSupport.LOGIN, TestSupport.PASSWORD)::isFinishing);
		backend.stop();
		// The backend is already stopped because both tokens are read locally. They must match
		// what onLoggedIn stored.
		assertEquals(EPApplication.getDataStore().getUser().getUserInfo().getSessionToken(), accountManager.peekAuthToken(account, Authenticator.AUTHTOKEN_TYPE));
	}
}
