/*
 * Stand-in for the Przelewy24 SDK's transfer request; the SDK is not served here.
 */
package pl.przelewy24.p24lib.transfer.request;

public class TrnRequestParams {
	private final String token;
	private boolean sandbox;

	private TrnRequestParams(String token) {
		this.token = token;
	}

	public static TrnRequestParams create(String token) {
		return new TrnRequestParams(token);
	}

	public String getToken() {
		return token;
	}

	public boolean isSandbox() {
		return sandbox;
	}

	public void setSandbox(boolean sandbox) {
		this.sandbox = sandbox;
	}
}
