/*
 * Writes a text export to a zip file in the app's files directory on a background thread. On the
 * UI thread it shows a toast when the save succeeded. The caller sets activityRef, content and
 * fileName before running it, and fileName serves as both the relative path and the single entry
 * name inside the zip. doInBackground returns -1 when the activity is gone or the content is null,
 * -2 when writing fails, and 0 on success.
 */
package app.jallalor.dialog2;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.jallalor.base.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


public final class SaveScoreTask extends AsyncTask {
	public WeakReference<Activity> activityRef;
	public StringBuilder content;
	public String fileName;

	@Override
	public final Object doInBackground(final Object... params) {
		final Activity activity = this.activityRef.get();
		if (null == activity || null == this.content) {
			return -1;
		}

		final StringBuilder b = this.content;
		final String f = this.fileName;
		File internalDir = new File(activity.getFilesDir(), f);
		// Creates parent folders from the path, such as the JallalorAndr folder.
		internalDir.getParentFile().mkdirs();

		FileOutputStream fout = null;
		ZipOutputStream zout = null;
		try {

			// false means an existing file with the same id is overwritten, not appended to.
			fout = new FileOutputStream(internalDir, false);
			zout = new ZipOutputStream(fout);
			final ZipEntry ze = new ZipEntry(f);
			// The text is encoded as UTF-8 and copied into the zip entry one byte at a time.
			final ByteArrayInputStream is = new ByteArrayInputStream(b.toString().getBytes("UTF-8"));

			try {
				zout.putNextEntry(ze);

				int c = is.read();

				while (c != -1) {
					zout.write(c);
					c = is.read();
				}
			} finally {
				app.jallalor.util.JallalorUtils.closeQuietly(is);
			}

		} catch (final Exception ioe) {
			Log.e("IOUtils", "Error saving game 1 : ", ioe);
			// A null here is how the return below reports a failed write as -2.
			internalDir = null;
		} finally {
			// The zip stream is closed before the file stream, so the zip finishes writing its
			// entry and directory data to the file.
			app.jallalor.util.JallalorUtils.closeQuietly(zout);
			app.jallalor.util.JallalorUtils.closeQuietly(fout);
		}

		return null == internalDir ? -2 : 0;
	}

	@Override
	// UI Thread
	public final void onPostExecute(final Object o) {
		final Integer result = (Integer) o;
		super.onPostExecute(result);
		final Activity activity = this.activityRef.get();
		if (null == activity) {
			return;
		}

		// A result of -1 or -2 shows nothing, so a failed save is only visible in the log.
		if (result == 0) {
			final Toast toast = Toast.makeText(activity, activity.getString(R.string.saved_file, this.fileName), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
