/*
 * Status answer of checkP24PaymentStatus. PaymentTest expects AUTHORIZED to end as DONE and ERROR
 * as ERROR.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.payments.p24;

import java.io.Serializable;

public class PWSP24PaymentResult implements Serializable {

	public enum Status {
		PENDING, AUTHORIZED, ERROR
	}

	private final Status status;

	public PWSP24PaymentResult(Status status) {
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}
}
