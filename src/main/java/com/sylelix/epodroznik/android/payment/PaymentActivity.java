/*
 * Runs one payment for the order given in the intent. It registers the payment in the background,
 * opens the controller's payment screen for a result, and, when that screen returns successfully,
 * checks the payment status in the background. Every path ends in finishWith, so the caller always
 * gets RESULT_OK with an EPaymentStatus extra. An unsuccessful screen or any thrown exception
 * gives ERROR. The controller built in onCreate carries the registration's data through to the
 * later status check.
 */
package com.sylelix.epodroznik.android.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sylelix.epodroznik.android.datamodel.ConfirmPaymentData;
import com.sylelix.epodroznik.android.datamodel.PaymentData;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentId;

import java.math.BigDecimal;

import outer.ALog;

public class PaymentActivity extends Activity {
	public static final String EXTRA_ORDER_ID = "ORDER_ID";
	public static final String EXTRA_PRICE = "PRICE";
	public static final String EXTRA_PAYER_NAME = "PAYER_NAME";
	public static final String EXTRA_PAYER_EMAIL = "PAYER_EMAIL";
	public static final String EXTRA_PAYMENT_STATUS = "PAYMENT_STATUS";

	private P24PaymentController controller;
	private long orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		// A missing order id reads as 0.
		orderId = intent.getLongExtra(EXTRA_ORDER_ID, 0);
		controller = new P24PaymentController(new PaymentData<PWSP24PaymentId>((BigDecimal) intent.getSerializableExtra(EXTRA_PRICE)));
		new BackgroundTask<PaymentData>() {
			PaymentData run() throws Exception {
				return controller.getRegisterPaymentTask(orderId, intent.getStringExtra(EXTRA_PAYER_NAME), intent.getStringExtra(EXTRA_PAYER_EMAIL)).call();
			}

			void onDone(PaymentData result) {
				// Started only after registration returns without an exception. The request code
				// is not checked when the result arrives.
				startActivityForResult(controller.getIntent(PaymentActivity.this), 0);
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		final ConfirmPaymentData confirmPaymentData = controller.getPaymentResult(data);
		// An unsuccessful screen result goes straight to ERROR without asking the server.
		if (!confirmPaymentData.isSuccess()) {
			finishWith(EPaymentStatus.ERROR);
			return;
		}
		new BackgroundTask<EPaymentStatus>() {
			EPaymentStatus run() throws Exception {
				return controller.getPaymentTask(orderId, confirmPaymentData).call();
			}

			void onDone(EPaymentStatus status) {
				finishWith(status);
			}
		}.execute();
	}

	private void finishWith(EPaymentStatus status) {
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_PAYMENT_STATUS, status));
		finish();
	}

	/**
	 * Runs off the main thread; a task that throws ends the payment as ERROR.
	 */
	private abstract class BackgroundTask<R> extends AsyncTask<Void, Void, R> {
		private Exception error;

		abstract R run() throws Exception;

		abstract void onDone(R result);

		@Override
		protected R doInBackground(Void... params) {
			try {
				return run();
			} catch (Exception e) {
				// The exception is kept and null is returned. onPostExecute, on the main thread,
				// then either logs the error and ends with ERROR or calls onDone.
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(R result) {
			if (error != null) {
				ALog.e("PaymentActivity", error);
				finishWith(EPaymentStatus.ERROR);
			}
			else {
				onDone(result);
			}
		}
	}
}
