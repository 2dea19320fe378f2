/*
 * Holds a payment's fixed price, plus the session id and payment-type data that registration fills
 * in later. PaymentTest copies the type-specific data from the registration result into a
 * ConfirmPaymentData for the status check.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.math.BigDecimal;

public class PaymentData<T> {
	private final BigDecimal price;
	private String sessionId;
	private T paymentTypeSpecificData;

	public PaymentData(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public T getPaymentTypeSpecificData() {
		return paymentTypeSpecificData;
	}

	public void setPaymentTypeSpecificData(T paymentTypeSpecificData) {
		this.paymentTypeSpecificData = paymentTypeSpecificData;
	}
}
