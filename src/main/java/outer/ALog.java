/*
 * Thin static wrapper over android.util.Log.
 */
package outer;

import android.util.Log;

public class ALog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, Throwable e) {
		// String.valueOf turns a null message into the text "null".
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
