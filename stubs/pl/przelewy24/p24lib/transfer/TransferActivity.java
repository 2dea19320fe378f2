/*
 * Stand-in for the Przelewy24 SDK's transfer screen; the SDK is not served here. It takes no
 * payment and answers unpaid, unless a test's own call to answerPaid(true) makes it answer paid.
 */
package pl.przelewy24.p24lib.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pl.przelewy24.p24lib.transfer.request.TrnRequestParams;

public class TransferActivity extends Activity {
	private static boolean paid = false;

	public static void answerPaid(boolean paid) {
		TransferActivity.paid = paid;
	}

	public static Intent getIntentForTrnRequest(Context context, TrnRequestParams params) {
		return new Intent(context, TransferActivity.class).putExtra("token", params.getToken()).putExtra("sandbox", params.isSandbox());
	}

	public static TransferResult parseResult(Intent intent) {
		if (intent == null) {
			return new TransferResult(false, "CANCELLED");
		}
		return new TransferResult(intent.getBooleanExtra("success", false), intent.getStringExtra("errorCode"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Answers and finishes during onCreate, showing nothing; the SDK's screen instead shows
		// the payment page and waits for the user.
		setResult(RESULT_OK, new Intent().putExtra("success", paid).putExtra("errorCode", paid ? null : "UNPAID"));
		finish();
	}
}
