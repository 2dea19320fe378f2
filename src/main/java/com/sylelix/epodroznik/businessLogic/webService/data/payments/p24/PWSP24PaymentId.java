/*
 * Identifies a registered P24 payment by external id and token. registerP24Payment returns it, and
 * checkP24PaymentStatus takes it back.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.payments.p24;

import java.io.Serializable;

public class PWSP24PaymentId implements Serializable {
	private final String extSysPaymentId;
	private final String token;

	public PWSP24PaymentId(String extSysPaymentId, String token) {
		this.extSysPaymentId = extSysPaymentId;
		this.token = token;
	}

	public String getExtSysPaymentId() {
		return extSysPaymentId;
	}

	public String getToken() {
		return token;
	}
}
