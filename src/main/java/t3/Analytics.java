/*
 * Writes events and game starts as debug lines tagged Analytics, in the form "event: NAME" and
 * "game start: TYPE", which the tests match exactly.
 */
package t3;

import android.content.Context;

/** Records the app's events in its log. */
public class Analytics {
    static final String logTag = "Analytics";

    public static void logEvent(Context context, AnalyticsEvent event) {
        Logger.debug(logTag, "event: " + event);
    }

    public static void logGameStart(Context context, String countingType) {
        Logger.debug(logTag, "game start: " + countingType);
    }
}
