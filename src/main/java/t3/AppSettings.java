/*
 * Keeps volume and speech rate as floats in the private "settings" preferences, behind one shared
 * instance.
 */
package t3;

import android.content.Context;
import android.content.SharedPreferences;

/** The volume and speech rate chosen in settings. A value never set reads as 0. */
public class AppSettings {
    private static AppSettings instance;

    private final Context context;
    private final SharedPreferences preferences;

    private AppSettings(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** One instance for the application. */
    public static synchronized AppSettings getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A new instance is built only when none exists or the held context is a different
        // application object. Holding the application context rather than an activity lets the
        // instance outlive any one screen.
        if (instance == null || instance.context != application) instance = new AppSettings(application);
        return instance;
    }

    public float getVolume() {
        return preferences.getFloat("volume", 0);
    }

    public void setVolume(float volume) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after this sees the new value.
        preferences.edit().putFloat("volume", volume).apply();
    }

    public float getRate() {
        return preferences.getFloat("rate", 0);
    }

    public void setRate(float rate) {
        preferences.edit().putFloat("rate", rate).apply();
    }
}
