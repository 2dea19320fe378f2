/*
 * Final outcome of a payment, returned in PaymentActivity's result intent under
 * EXTRA_PAYMENT_STATUS.
 */
package com.sylelix.epodroznik.android.payment;

public enum EPaymentStatus {
	DONE, ERROR, STILL_IN_PROGRESS
}
