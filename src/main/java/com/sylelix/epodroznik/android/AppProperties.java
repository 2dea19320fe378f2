/*
 * Loads the app.properties classpath resource once, at construction, and exposes its keys as typed
 * values. DI holds the only instance, and WebServiceHelper reads the URL from it on every call.
 */
package com.sylelix.epodroznik.android;

import java.io.IOException;
import java.util.Properties;

public class AppProperties {
	private final Properties properties = new Properties();

	AppProperties() {
		try {
			properties.load(AppProperties.class.getResourceAsStream("/app.properties"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getSyncFrequency() {
		// If the key is missing, parseInt receives null and throws NumberFormatException.
		return Integer.parseInt(properties.getProperty("syncFrequency"));
	}

	/** In seconds, while no activity is started. */
	public int getMoneyBoxBackgroundSyncFreq() {
		return Integer.parseInt(properties.getProperty("moneyBoxBackgroundSyncFreq"));
	}

	public boolean getP24sandbox() {
		// parseBoolean gives false for a missing key, and for any text other than "true" in any
		// letter case.
		return Boolean.parseBoolean(properties.getProperty("p24sandbox"));
	}

	public String getWebServiceUrl() {
		return properties.getProperty("webServiceUrl");
	}
}
