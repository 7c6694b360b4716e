package tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import android.content.Context;
import android.preference.PreferenceManager;
import app.util.ActionUtils;
import com.valtavik.jallalor.AbstractJallalorActivity;

/**
 * Small text and task helpers shared by the model and the screens.
 */
public final class TaskRunner {

	private TaskRunner() {
	}

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence text) {
		return !isEmpty(text);
	}

	/** Null, empty or only white space. */
	public static boolean isBlank(CharSequence text) {
		return text == null || text.toString().trim().isEmpty();
	}

	/** A leaderboard score tag: the value and the time it was reached. */
	public static String timestamped(int value, long time) {
		return value + "_" + time;
	}

	/** The screen's name, for the error reports. */
	public static String describeActivity(android.app.Activity activity) {
		return activity == null ? "none" : activity.getClass().getSimpleName();
	}

	/** Runs the task on the shared thread pool, so tasks don't wait for each other. */
	@SafeVarargs
	public static <P> AsyncTask<P, ?, ?> execute(AsyncTask<P, ?, ?> task, P... params) {
		return execute(AsyncTask.THREAD_POOL_EXECUTOR, task, params);
	}

	/** The params array has the task's own param type (a Void task gets a Void[]). */
	@SafeVarargs
	public static <P> AsyncTask<P, ?, ?> execute(Executor executor, AsyncTask<P, ?, ?> task, P... params) {
		return task.executeOnExecutor(executor, params);
	}

	/**
	 * The preferences as a shared-preferences XML map (the form PrefsXmlHandler reads back), leaving
	 * out the given keys.
	 */
	public static StringBuilder joinPreferenceValues(SharedPreferences prefs, String[] skippedKeys) {
		StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n");
		for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(prefs.getAll()).entrySet()) {
			Object value = entry.getValue();
			if (value == null || Arrays.asList(skippedKeys).contains(entry.getKey())) {
				continue;
			}
			String name = escapeXml(entry.getKey());
			if (value instanceof String) {
				sb.append("    <string name=\"").append(name).append("\">").append(escapeXml((String) value)).append("</string>\n");
			} else if (value instanceof Boolean || value instanceof Integer || value instanceof Long || value instanceof Float) {
				String type = value instanceof Boolean ? "boolean" : value instanceof Integer ? "int" : value instanceof Long ? "long" : "float";
				sb.append("    <").append(type).append(" name=\"").append(name).append("\" value=\"").append(value).append("\" />\n");
			}
		}
		return sb.append("</map>\n");
	}

	private static String escapeXml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// Other names that callers use for members of this class.
	public static <P> AsyncTask<P, ?, ?> runTask(AsyncTask<P, ?, ?> task, P... params) {
		return execute(task, params);
	}

	public static <P> AsyncTask<P, ?, ?> executeOnExecutor(Executor executor, AsyncTask<P, ?, ?> task, P... params) {
		return execute(executor, task, params);
	}

	public static boolean hasText(CharSequence text) {
		return isNotEmpty(text);
	}

	public static boolean hasPassword(CharSequence text) {
		return isNotEmpty(text);
	}

	public static long getImportTime(AbstractJallalorActivity activity) {
		return ActionUtils.getInstallTimestamp(activity);
	}

	public static long getInstallTime(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getLong("installValue", System.currentTimeMillis());
	}
}
