/*
 * Base class for one kind of payment, whose steps the activity calls in a fixed order:
 * getRegisterPaymentTask, getIntent for the payment screen, getPaymentResult on the screen's
 * answer, and getPaymentTask for the final status. The PaymentData given at construction is the
 * state those steps share.
 */
package com.sylelix.epodroznik.android.payment;

import android.content.Context;
import android.content.Intent;

import com.sylelix.epodroznik.android.datamodel.ConfirmPaymentData;
import com.sylelix.epodroznik.android.datamodel.PaymentData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCommitResrvationException;

import java.util.concurrent.Callable;

public abstract class PaymentController<T> {
	private final PaymentData<T> paymentData;

	public PaymentController(PaymentData<T> paymentData) {
		this.paymentData = paymentData;
	}

	public PaymentData<T> getPaymentData() {
		return paymentData;
	}

	public abstract Intent getIntent(Context context);

	public abstract ConfirmPaymentData getPaymentResult(Intent intent);

	public abstract Callable<PaymentData> getRegisterPaymentTask(long orderId, String payerName, String payerEmail) throws Exception;

	public abstract Callable<EPaymentStatus> getPaymentTask(long orderId, ConfirmPaymentData confirmPaymentData) throws Exception;

	/** False only when the reservation is already committed: the payment went through before. */
	protected boolean isSignificantCommitReservationException(PWSTiCommitResrvationException e) {
		// For example, ALREADY_COMMITTED (1) gives false, so that commit failure does not count.
		// Code 2, as used in PaymentTest, gives true.
		return e.getErrorCode() != PWSTiCommitResrvationException.ALREADY_COMMITTED;
	}
}
