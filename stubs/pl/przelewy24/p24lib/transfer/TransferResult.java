/*
 * Stand-in for the Przelewy24 SDK's transfer result; the SDK is not served here.
 */
package pl.przelewy24.p24lib.transfer;

public class TransferResult {
	private final boolean success;
	private final String errorCode;

	TransferResult(boolean success, String errorCode) {
		this.success = success;
		this.errorCode = errorCode;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
