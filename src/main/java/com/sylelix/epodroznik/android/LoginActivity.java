/*
 * The login screen the account framework shows. It checks that both fields are filled and calls
 * the web service login off the main thread. On success it stores the user, saves the session
 * token in AccountManager for the sync account, and returns the account details as the
 * authenticator result. Any failure, including a refused login, keeps the screen open with an
 * error on the password field.
 */
package com.sylelix.epodroznik.android;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.synchronization.Authenticator;
import com.sylelix.epodroznik.android.synchronization.SyncUtils;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import outer.ALog;

public class LoginActivity extends AccountAuthenticatorActivity {
	private EditText loginView;
	private EditText passwordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		loginView = (EditText) findViewById(R.id.login);
		passwordView = (EditText) findViewById(R.id.password);
		findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				attemptLogin();
			}
		});
	}

	private void attemptLogin() {
		final String login = loginView.getText().toString();
		final String password = passwordView.getText().toString();
		// An empty field stops here with an inline error, before any network call is made.
		if (TextUtils.isEmpty(login)) {
			loginView.setError(getString(R.string.error_field_required));
			return;
		}
		if (TextUtils.isEmpty(password)) {
			passwordView.setError(getString(R.string.error_field_required));
			return;
		}
		// The web service call is blocking HTTP, so it runs in an AsyncTask. onPostExecute runs
		// back on the main thread, where views can be changed.
		new AsyncTask<Void, Void, PWSUserInfo>() {
			@Override
			protected PWSUserInfo doInBackground(Void... params) {
				try {
					return WebServiceHelper.getWebService().login(login, password);
				} catch (Exception e) {
					ALog.e("LoginActivity", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(PWSUserInfo userInfo) {
				if (userInfo == null) {
					passwordView.setError(getString(R.string.error_login_failed));
				}
				else {
					onLoggedIn(userInfo);
				}
			}
		}.execute();
	}

	private void onLoggedIn(PWSUserInfo userInfo) {
		// The user is stored first, so EPApplication.isUserLoggedIn is already true by the time
		// the caller gets the result.
		EPApplication.getDataStore(this).setUser(new User(DataModelConverter.convertUserInfo(userInfo)));
		// The token type comes from the launching intent. Without it the token is stored under
		// Authenticator.AUTHTOKEN_TYPE, which is where LoginTest reads it back.
		String authType = getIntent().getStringExtra("AUTH_TYPE");
		if (authType == null) {
			authType = Authenticator.AUTHTOKEN_TYPE;
		}
		Account account = SyncUtils.getSyncAccount(this);
		AccountManager.get(this).setAuthToken(account, authType, userInfo.getSessionToken());

		Bundle result = new Bundle();
		result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
		result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
		result.putString(AccountManager.KEY_AUTHTOKEN, userInfo.getSessionToken());
		setAccountAuthenticatorResult(result);
		setResult(RESULT_OK);
		finish();
	}
}
