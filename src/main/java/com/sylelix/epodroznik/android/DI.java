/*
 * Enum singleton that builds the single AppProperties the first time INSTANCE is used.
 */
package com.sylelix.epodroznik.android;

public enum DI {
	INSTANCE;

	private final AppProperties appProperties = new AppProperties();

	public AppProperties getAppProperties() {
		return appProperties;
	}
}
