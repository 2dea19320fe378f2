/*
 * Carries the outcome of the payment screen back to PaymentActivity. A false success flag ends the
 * payment as ERROR without contacting the server; T holds data specific to the payment type.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.math.BigDecimal;

public class ConfirmPaymentData<T> {
	private BigDecimal amount;
	private boolean success;
	private String errorDescritpion;
	private T paymentTypeSpecificData;

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setErrorDescritpion(String errorDescritpion) {
		this.errorDescritpion = errorDescritpion;
	}

	public T getPaymentTypeSpecificData() {
		return paymentTypeSpecificData;
	}

	public void setPaymentTypeSpecificData(T paymentTypeSpecificData) {
		this.paymentTypeSpecificData = paymentTypeSpecificData;
	}
}
