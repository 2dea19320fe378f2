/*
 * Payer name, email and SDK version sent with registerP24Payment. It has no accessors, so its
 * fields matter only in serialized form.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.payments.p24;

import java.io.Serializable;

public class PWSP24PaymentParams implements Serializable {
	private final String sdkVersion;
	private final String email;
	private final String name;

	public PWSP24PaymentParams(String sdkVersion, String email, String name) {
		this.sdkVersion = sdkVersion;
		this.email = email;
		this.name = name;
	}
}
