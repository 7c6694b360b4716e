/*
 * Reads the primary locale of a Configuration. On API 24 and later it takes the first entry of the
 * locale list; on older versions, or if that lookup throws, it falls back to the single locale
 * field.
 */
package app.util;

import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

public abstract class LocaleUtils {
    public static Locale getLocale(Configuration config) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return config.getLocales().get(0);
            }
        } catch (Exception e) {
            Log.e("CompUtils", "Cannot get locale", e);
        }
        return config.locale;
    }
}
