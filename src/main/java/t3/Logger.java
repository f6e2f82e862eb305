/*
 * Wraps android.util.Log; error logs the exception's message, or "null" when it has none, along
 * with its stack trace.
 */
package t3;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
