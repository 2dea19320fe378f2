/*
 * Starts the backend, opens the login screen and prints its title, then each text view's text and
 * hint. It makes no assertions.
 */
package com.sylelix.epodroznik.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/** The app's start (README). */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendStandIn backend = TestSupport.startBackend();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		System.out.println("Screen " + activity.getTitle());
		print(activity.findViewById(android.R.id.content));
		backend.stop();
	}

	/**
	 * Depth-first walk: a group recurses into its children in order, and each text view, EditText
	 * fields included, prints one line. Other views print nothing.
	 */
	private static void print(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
		else if (view instanceof TextView) {
			System.out.println(view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\" hint \"" + ((TextView) view).getHint() + "\"");
		}
	}
}
