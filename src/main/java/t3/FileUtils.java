/*
 * Reads bundled assets as UTF-8 text, and shows the info asset in a plain dialog with one OK
 * button.
 */
package t3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    static final String logTag = "FileUtils";

    /** Returns the asset's text, or "" after logging the failure. */
    public static String readAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1. A 20,000-byte file takes reads of
            // 8192, 8192 and 3616 bytes.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            Logger.error(logTag, e);
            // A missing or unreadable asset yields an empty string, so openInfo then shows an
            // empty dialog instead of failing.
            return "";
        }
    }

    /** Shows the text of assets/info.txt in a dialog. */
    public static void openInfo(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(readAsset(activity, "info.txt"))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
