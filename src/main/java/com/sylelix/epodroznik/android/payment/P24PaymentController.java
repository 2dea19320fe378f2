/*
 * Runs a card or transfer payment through the P24 SDK and the app's web service.
 * RegisterPaymentTask registers the order with the backend and stores the returned P24 payment id
 * on the PaymentData. getIntent then builds the SDK's transfer screen from the token inside that
 * id. getPaymentResult turns the screen's result intent into ConfirmPaymentData.
 * CheckPaymentStatusTask takes that data and polls the backend for the final status, so the
 * expected order is register, intent, result, then status check.
 */
package com.sylelix.epodroznik.android.payment;

import android.content.Context;
import android.content.Intent;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datamodel.ConfirmPaymentData;
import com.sylelix.epodroznik.android.datamodel.PaymentData;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCommitResrvationException;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentId;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentParams;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationId;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import pl.przelewy24.p24lib.transfer.TransferActivity;
import pl.przelewy24.p24lib.transfer.TransferResult;
import pl.przelewy24.p24lib.transfer.request.TrnRequestParams;
import pl.przelewy24.p24lib.util.P24SdkVersion;

public class P24PaymentController extends PaymentController<PWSP24PaymentId> {
	/**
	 * Pause after each non-final status check; with three attempts the worst case is 3 × 3500 ms =
	 * 10.5 s of sleeping, because the sleep also runs after the last attempt.
	 */
	private static final int CHECK_PAYMENT_ATTEMPT_INTERVAL_IN_MS = 3500;
	private static final int MAX_CHECK_PAYMENT_ATTEMPT = 3;

	public P24PaymentController(PaymentData paymentData) {
		super(paymentData);
	}

	@Override
	public Intent getIntent(Context context) {
		// The token comes from the P24 payment id that RegisterPaymentTask stored on the payment
		// data, so registration has to run before the intent is built.
		TrnRequestParams params = TrnRequestParams.create(getPaymentData().getPaymentTypeSpecificData().getToken());
        
		// The sandbox flag from the app properties switches the SDK request to its test
		// environment.
		params.setSandbox(DI.INSTANCE.getAppProperties().getP24sandbox());
		return TransferActivity.getIntentForTrnRequest(context, params);
	}
	
	@Override
	public ConfirmPaymentData getPaymentResult(Intent intent) {
		PaymentData<PWSP24PaymentId> paymentData = getPaymentData();
		// Reads the outcome that TransferActivity put into the intent it returned.
		TransferResult transferResult = TransferActivity.parseResult(intent); 
		
		ConfirmPaymentData confirmPaymentData = new ConfirmPaymentData();
		confirmPaymentData.setAmount(paymentData.getPrice());
		// The error code is recorded only on failure; a successful transfer leaves the description
		// null.
		confirmPaymentData.setErrorDescritpion(transferResult.isSuccess() ? null : transferResult.getErrorCode());
		confirmPaymentData.setSuccess(transferResult.isSuccess());
		// Carries the P24 payment id forward, because CheckPaymentStatusTask reads it back to
		// query the backend.
		confirmPaymentData.setPaymentTypeSpecificData(paymentData.getPaymentTypeSpecificData());
		
		return confirmPaymentData;
	}
	
	
	// Tasks
	@Override
	public Callable<PaymentData> getRegisterPaymentTask(long orderId, String payerName, String payerEmail) throws Exception {
		return new RegisterPaymentTask(orderId, payerName, payerEmail);
	}	
	
	@Override
	public Callable<EPaymentStatus> getPaymentTask(long orderId, ConfirmPaymentData confirmPaymentData) throws Exception {
		// The status check works only from the payment id inside confirmPaymentData.
		return new CheckPaymentStatusTask(confirmPaymentData);
	}

	/**
	 * Polls the backend up to MAX_CHECK_PAYMENT_ATTEMPT times and maps the P24 status to
	 * EPaymentStatus; an interrupted sleep propagates out of call.
	 */
	private class CheckPaymentStatusTask implements Callable<EPaymentStatus> {
		private ConfirmPaymentData<PWSP24PaymentId> confirmPaymentData;

		public CheckPaymentStatusTask(ConfirmPaymentData<PWSP24PaymentId> data) {
			confirmPaymentData = data;
		}

		@Override
		public EPaymentStatus call() throws Exception {
			PWSP24PaymentId paymentProviderData = confirmPaymentData.getPaymentTypeSpecificData();
			PWSUserInfo userInfo = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());
			// poll the payment status a few times before giving up
			PWSP24PaymentResult finalPaymentResult = null;
			for (int attemptNumber = 0; attemptNumber < MAX_CHECK_PAYMENT_ATTEMPT; ++attemptNumber) {
				try {
					// Each attempt sends the same payment id and the current user's info,
					// converted from the data store.
					finalPaymentResult = WebServiceHelper.getWebService().checkP24PaymentStatus(paymentProviderData, userInfo);
				} catch (PWSTiCommitResrvationException e) {
					// fall back...
					if(isSignificantCommitReservationException(e)){
						throw e;
					}
					else{
						return EPaymentStatus.DONE;
					}
				}

				// AUTHORIZED and ERROR are final and return at once; any other status falls
				// through to the sleep and another attempt.
				switch (finalPaymentResult.getStatus()) {
				case AUTHORIZED:
					return EPaymentStatus.DONE;
				case ERROR:
					return EPaymentStatus.ERROR;
				}

				TimeUnit.MILLISECONDS.sleep(CHECK_PAYMENT_ATTEMPT_INTERVAL_IN_MS);
			}

			switch (finalPaymentResult.getStatus()) {
			case AUTHORIZED:
				return EPaymentStatus.DONE;
			case ERROR:
				return EPaymentStatus.ERROR;
			}
			// If no attempt reached AUTHORIZED or ERROR, the payment is reported as still in
			// progress rather than failed.
			return EPaymentStatus.STILL_IN_PROGRESS;
		}
	}

	/**
	 * Registers the P24 payment for an order and writes the returned id onto the controller's
	 * payment data.
	 */
	private class RegisterPaymentTask implements Callable<PaymentData> {
		private long orderId;
		private String payerName;
		private String payerEmail;

		public RegisterPaymentTask(long orderId, String payerName, String payerEmail) {
			this.orderId = orderId; 
			this.payerName = payerName;
			this.payerEmail = payerEmail;
		}
		
		@Override
		public PaymentData call() throws Exception {
			PWSTiReservationId tiReservationId = new PWSTiReservationId();
			// The backend takes the order id wrapped as a ticket reservation id.
			tiReservationId.setId(orderId);
			
			// The registration sends the P24 SDK version along with the payer's email and name.
			PWSP24PaymentParams params = new PWSP24PaymentParams(P24SdkVersion.value(), payerEmail, payerName);
			PWSUserInfo userInfo = DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());
			PWSP24PaymentId extSysPaymentId = WebServiceHelper.getWebService().registerP24Payment(tiReservationId, params, userInfo);

			PaymentData<PWSP24PaymentId> paymentData = getPaymentData();
			// The external-system payment id doubles as the session id, and the whole id object is
			// kept for the later intent and status steps.
			paymentData.setSessionId(extSysPaymentId.getExtSysPaymentId());
			paymentData.setPaymentTypeSpecificData(extSysPaymentId); 
			
			return paymentData; 
		}
	}
}
