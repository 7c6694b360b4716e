/*
 * Static Android helpers for network checks, store and feedback intents, version and install-time
 * lookups, and localized duration text. Each method works from the Activity or Context passed in,
 * plus shared preferences. Several catch any exception and return a fallback value, an empty
 * string or -1, instead of throwing.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.library.common.AbstractGameApplication;

import java.util.ArrayList;

public abstract class ActionUtils {
    public static final int SILENT_TAG;

    /**
     * Debug switches; nothing sets them, so they stay 0.
     */
    public static int logLevel, mode;

    static {
        SILENT_TAG = 0;
        ArrayList shareTargets = new ArrayList();
        shareTargets.add("facebook");
        shareTargets.add("com.google.android.libraries.social.gateway.gatewayactivity");
        shareTargets.add("com.google.android.apps.plus");
        shareTargets.add("twitter");
        shareTargets.add("mail");
    }

    /**
     * A connected Wi-Fi network is enough whatever allowCellular says. Otherwise mobile counts
     * only when allowCellular is true and the mobile NetworkInfo exists and is connected.
     */
    public static boolean isNetworkAvailable(AbstractJallalorActivity activity, boolean allowCellular) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        boolean result;
        if (wifiInfo.isConnected()) {
            result = true;
        } else if (allowCellular) {
            result = mobileInfo != null && mobileInfo.isConnected();
        } else {
            result = false;
        }
        return result;
    }

    public static String getAdlessAppUrl(Activity activity) {
        try {
            String packageName = activity.getPackageName();
            // String.replace rewrites every occurrence of the prefix, not just the first. Any
            // failure is logged and yields an empty string instead of a URL.
            StringBuilder builder = new StringBuilder(20)
                    .append(packageName.replace("com.valtavik", "com.valtavik.adless"));
            // Its result is ignored here, and it returns false on every path.
            ensureGameApplication(activity);
            return "market://details?id=" + builder.toString();
        } catch (Exception e) {
            Log.e("ActionUtils", ">>> Error getting adless app url", e);
            return "";
        }
    }

    public static String getStoreUrl(Activity activity) {
        ensureGameApplication(activity);
        // Uses the application's own package name, not the adless variant.
        return "https://play.google.com/store/apps/details?id=" + activity.getApplication().getPackageName();
    }

    /**
     * Milliseconds are truncated to whole seconds, then days, hours and minutes are each appended
     * with a trailing space only when nonzero. Example: 3,725,000 ms is 3725 s, which gives 1 hour
     * with 125 s left, then 2 minutes with 5 s left, each followed by its localized suffix.
     */
    public static String formatDuration(Context context, long millis) {
        StringBuilder sb = new StringBuilder();
        int totalSeconds = (int) (millis / 1000);
        int days = totalSeconds / 86400;
        if (days > 0) {
            sb.append(days);
            sb.append(context.getString(StringIds.statsDays));
            sb.append(" ");
            totalSeconds -= days * 86400;
        }
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            sb.append(hours);
            sb.append(context.getString(StringIds.statsHours));
            sb.append(" ");
            totalSeconds -= hours * 3600;
        }
        int minutes = totalSeconds / 60;
        if (minutes > 0) {
            sb.append(minutes);
            sb.append(context.getString(StringIds.statsMinutes));
            sb.append(" ");
            totalSeconds -= minutes * 60;
        }
        // Seconds appear when nonzero or when there are no hours or minutes. With nothing at all,
        // as for 400 ms, it writes 1 second, so the text is never empty. Days are not part of this
        // check, so exactly 86,400,000 ms gives one day followed by 1 second.
        if (totalSeconds > 0 || (hours + minutes == 0)) {
            sb.append(hours + minutes == 0 && totalSeconds == 0 ? 1 : totalSeconds);
            sb.append(context.getString(StringIds.statsSeconds));
        }
        return sb.toString();
    }

    public static long getInstallTimestamp(AbstractJallalorActivity activity) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // -1 marks a missing entry. The first call stores the current time as both installValue
        // and lastVersionTS, with apply() writing asynchronously; later calls return the stored
        // value.
        long stored = sharedPreferences.getLong("installValue", -1);
        if (stored == -1) {
            long installValue = System.currentTimeMillis();
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("installValue", installValue);
            editor.putLong("lastVersionTS", installValue);
            editor.apply();
            return installValue;
        } else {
            return stored;
        }
    }

    public static String getVersionName(Activity activity) {
        String version = "";
        try {
            // Stays an empty string if the package lookup fails.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("Jallalor", "Cannot get application version : " + e.getMessage(), e);
        }
        return version;
    }

    public static int getVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("Jallalor", "Cannot get application version : " + e.getMessage(), e);
            // -1 signals that the version code could not be read.
            return -1;
        }
    }

    public static boolean ensureGameApplication(Context context) {
        try {
            if (context.getApplicationContext() instanceof AbstractGameApplication) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void splitLines(String text) {
        final String nl = "\n";
        if (text != null) {
            for (String line : text.split(nl)) {
            }
        }
    }

    public static void sendFeedbackEmail(Activity activity, CharSequence bodyText) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(StringIds.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, bodyText);

        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser lets the user pick a mail app; the subject is the app's name and the body is
        // bodyText as given.
        activity.startActivity(Intent.createChooser(emailIntent, activity.getText(StringIds.pref_debug_send_mail)));
    }

    public static void openMarketUrl(Activity activity, String marketUrl) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app can handle the URL, startActivity throws. That and any other failure is
            // logged and shown as a short toast instead of propagating.
            activity.startActivity(marketIntent);
        } catch (Exception e) {
            Log.e("ActionUtils", "Cannot go to market", e);
            Toast.makeText(activity, StringIds.errorOpeningMarket, Toast.LENGTH_SHORT).show();
        }
    }

    // Other names that callers use for members of this class.
    public static long getInstallTime(AbstractJallalorActivity activity) {
        return getInstallTimestamp(activity);
    }

    public static boolean isEnabled(AbstractJallalorActivity activity, boolean allowCellular) {
        return isNetworkAvailable(activity, allowCellular);
    }
}
