/*
 * Server error on committing a reservation. It carries a numeric code that also goes into the
 * message, for example "commit reservation error 2".
 */
package com.sylelix.epodroznik.businessLogic.webService.data.exception;

public class PWSTiCommitResrvationException extends Exception {
	public static final int ALREADY_COMMITTED = 1;

	private final int errorCode;

	public PWSTiCommitResrvationException(int errorCode) {
		super("commit reservation error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
