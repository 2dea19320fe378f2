/*
 * Account authenticator for the app's own account type. addAccount, and getAuthToken when no token
 * is cached, both answer with a KEY_INTENT bundle, so AccountManager opens LoginActivity with
 * extras that describe the request. A cached token is returned directly. editProperties,
 * confirmCredentials and updateCredentials return null, and hasFeatures returns false for any
 * input.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylelix.epodroznik.android.LoginActivity;

/**
 * Implementation of AbstractAccountAuthenticator for the application's
 * account type.
 */
public class Authenticator extends AbstractAccountAuthenticator  {

	/**
	 * SyncUtils also uses this value as the account type when it looks up or creates the sync
	 * account.
	 */
	public static final String AUTHTOKEN_TYPE = "pl.adeurotrans.epodroznik";

	private final Context mContext;
	private String TAG = "AccountAuthenticator";

	public Authenticator(Context context) {
		super(context);
		this.mContext = context;
	}

	// Creating an account, delegate the call to Login Screen
	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
		final Intent intent = new Intent(mContext, LoginActivity.class);
		intent.putExtra("ACCOUNT_TYPE", accountType);
		intent.putExtra("AUTH_TYPE", authTokenType);
		intent.putExtra("IS_ADDING_ACCOUNT", true);
		// Passing the response lets LoginActivity report its result back to the AccountManager
		// request that is waiting.
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		final Bundle bundle = new Bundle();
		// A bundle holding KEY_INTENT tells AccountManager to launch that activity instead of
		// treating the bundle as a finished result.
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		return null;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
		return null;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options)
			throws NetworkErrorException {

		// Only the "Read only" and "Full access" types are served; any other type gets a bundle
		// with just KEY_ERROR_MESSAGE.
		if (!authTokenType.equals("Read only") && !authTokenType.equals("Full access")) {
			final Bundle result = new Bundle();
			result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
			return result;
		}

		final AccountManager am = AccountManager.get(mContext);

		// peekAuthToken returns only a token already cached in AccountManager and makes no network
		// call.
		String authToken = am.peekAuthToken(account, authTokenType);

		if (TextUtils.isEmpty(authToken)) {
			am.getPassword(account);
		}

		// With a cached token the result carries the account name, the account type and the token,
		// and no login screen is shown.
		if (!TextUtils.isEmpty(authToken)) {
			final Bundle result = new Bundle();
			result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
			result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
			result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
			return result;
		}

		// no token in AM, prompt user for login
		final Intent intent = new Intent(mContext, LoginActivity.class);
		// Marks this as a login to obtain a token, whereas addAccount sets IS_ADDING_ACCOUNT
		// instead.
		intent.putExtra("AUTH_LOGIN", true);
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		intent.putExtra("ACCOUNT_TYPE", account.type);
		intent.putExtra("AUTH_TYPE", authTokenType);

		final Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		// For example, "Full access" is labelled "Full access (Label)".
		return authTokenType + " (Label)";
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
		final Bundle result = new Bundle();
		// Every feature query is answered false, whatever features are asked for.
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
		return result;
	}
}
