/*
 * Stand-in for the Przelewy24 SDK's version; the SDK is not served here.
 */
package pl.przelewy24.p24lib.util;

public class P24SdkVersion {

	public static String value() {
		// Gives fixed text, unlike the SDK, which gives its version.
		return "stand-in";
	}
}
