/*
 * Tests PaymentActivity end to end through TransferActivity, and tests the P24 controller's status
 * rules directly. Each test starts with a backend and a logged-in user. The payment status and
 * commit failure the backend holds for an order decide the outcome.
 */
package com.sylelix.epodroznik.android.payment;

import static com.sylelix.epodroznik.android.payment.EPaymentStatus.*;
import static com.sylelix.epodroznik.android.payment.PaymentActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sylelix.epodroznik.android.TestSupport;
import com.sylelix.epodroznik.android.datamodel.ConfirmPaymentData;
import com.sylelix.epodroznik.android.datamodel.PaymentData;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCommitResrvationException;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentResult.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

import backend.BackendStandIn;
import pl.przelewy24.p24lib.transfer.TransferActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private static final long ORDER = 7;
	private BackendStandIn backend;

	@Before
	public void logIn() throws Exception {
		backend = TestSupport.startBackend();
		TestSupport.logIn();
	}

	@After
	public void stopBackend() {
		backend.stop();
		// Resets the transfer screen to answer unpaid, so one test's setting does not carry into
		// the next.
		TransferActivity.answerPaid(false);
	}

	private static EPaymentStatus pay() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra(EXTRA_ORDER_ID, ORDER)
				.putExtra(EXTRA_PRICE, BigDecimal.TEN).putExtra(EXTRA_PAYER_NAME, "Jan").putExtra(EXTRA_PAYER_EMAIL, "jan@example.com");
		PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
		ShadowActivity payment = shadowOf(activity);
		// The transfer screen is started only after registration returns, so the test waits for
		// it.
		TestSupport.await(() -> payment.peekNextStartedActivityForResult() != null);
		Intent transferIntent = payment.getNextStartedActivityForResult().intent;
		// Runs the screen that was started for a result and hands its result code and intent back,
		// as the system would on return.
		ShadowActivity transfer = shadowOf(Robolectric.buildActivity(TransferActivity.class, transferIntent).setup().get());
		payment.receiveResult(transferIntent, transfer.getResultCode(), transfer.getResultIntent());
		// The status check runs in the background, and the activity finishes when it completes.
		TestSupport.await(activity::isFinishing);
		return (EPaymentStatus) payment.getResultIntent().getSerializableExtra(EXTRA_PAYMENT_STATUS);
	}

	@Test
	public void paidAndAuthorizedTransferIsDoneUnpaidIsError() throws Exception {
		// When the screen answers unpaid the payment ends as ERROR. When it answers paid and the
		// status is AUTHORIZED, it ends as DONE.
		assertEquals(ERROR, pay());
		TransferActivity.answerPaid(true);
		backend.setPaymentStatus(ORDER, Status.AUTHORIZED);
		assertEquals(DONE, pay());
	}

	/**
	 * Drives the controller without the activity: it registers, copies the registration's payment
	 * data into a ConfirmPaymentData, and runs the status task.
	 */
	private static EPaymentStatus checkStatus() throws Exception {
		P24PaymentController controller = new P24PaymentController(new PaymentData(BigDecimal.TEN));
		ConfirmPaymentData confirmPaymentData = new ConfirmPaymentData();
		confirmPaymentData.setPaymentTypeSpecificData(controller.getRegisterPaymentTask(ORDER, "Jan", "jan@example.com").call().getPaymentTypeSpecificData());
		return controller.getPaymentTask(ORDER, confirmPaymentData).call();
	}

	@Test
	public void statusCheckRules() throws Exception {
		// With no status set for the order, the answer is STILL_IN_PROGRESS.
		assertEquals(STILL_IN_PROGRESS, checkStatus());
		backend.setPaymentStatus(ORDER, Status.ERROR);
		assertEquals(ERROR, checkStatus());
		backend.setPaymentStatus(ORDER, Status.AUTHORIZED);
		// A commit that fails with ALREADY_COMMITTED is not significant, so the authorized payment
		// is still DONE.
		backend.failCommit(ORDER, PWSTiCommitResrvationException.ALREADY_COMMITTED);
		assertEquals(DONE, checkStatus());
		// Any other commit code is thrown out of call() with its code intact.
		backend.failCommit(ORDER, 2);
		try {
			checkStatus();
			fail();
		} catch (PWSTiCommitResrvationException e) {
			assertEquals(2, e.getErrorCode());
		}
	}
}
