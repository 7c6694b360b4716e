/*
 * Keeps one writable and one readable SQLiteDatabase handle for a subclass and opens them on
 * demand through an SQLiteOpenHelper. When the caller passes no helper, the subclass supplies one
 * through createOpenHelper. openDatabase must succeed before getDatabase, which throws
 * IllegalStateException while the requested handle is unset; closeDatabases closes and clears
 * both. The two public handle fields are the state every method here reads or writes. getExecutor
 * reaches a ThreadPoolExecutor held by the application when the application context is an
 * AbstractGameApplication.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valtavik.library.common.AbstractGameApplication;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class AbstractDbAdapter {

	public final Object lock = new Object();
	public final Context context;

	public SQLiteDatabase writableDb;
	public SQLiteDatabase readableDb;

	public AbstractDbAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns true when the requested handle was already open or has just been opened, and false
	 * when opening fails; it never throws.
	 */
	public final boolean openDatabase(SQLiteOpenHelper dbHelper, boolean writable) {
		try {
			if (dbHelper == null) {
				dbHelper = createOpenHelper();
			}

			SQLiteDatabase db = null;
			try {
				// getDatabase throws while the handle is unset; swallowing that leaves db null so
				// the opening steps below run. A read request is also met by an open writable
				// handle, because getDatabase(false) falls back to it.
				db = getDatabase(writable);
			} catch (IllegalStateException e) {
			}
			if (db != null && db.isOpen()) {
				return true;
			}

			if (!writable && (readableDb == null || !readableDb.isOpen())) {
				try {
					readableDb = dbHelper.getReadableDatabase();
					return true;
				} catch (Exception e) {
					Log.e("AbsDbAdapter", "Cannot open readable database", e);
					return false;
				}
			}

			if (!writable) {
				return false;
			}

			if (writableDb != null && writableDb.isOpen()) {
				return false;
			}
			try {
				// getWritableDatabase may create or upgrade the schema through the helper; if it
				// throws, the failure is logged, writableDb keeps its old value and false is
				// returned.
				writableDb = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				Log.e("AbsDbAdapter", "Cannot open writable database", e);
				return false;
			}

			return true;

		} catch (Exception e) {
			// Catches anything thrown outside the inner blocks, such as a failure in
			// createOpenHelper, and reports false.
			Log.e("AbsDbAdapter", "Cannot check data base ready ", e);
		}
		return false;
	}

	/**
	 * A handle is closed and nulled only if it is open, so getDatabase throws again until
	 * openDatabase runs. A handle that is non-null but already closed stays in place.
	 */
	public final void closeDatabases() {
		if (writableDb != null && writableDb.isOpen()) {
			writableDb.close();
			writableDb = null;
		}
		if (readableDb != null && readableDb.isOpen()) {
			readableDb.close();
			readableDb = null;
		}
	}

	/**
	 * @param writeDb
	 *            : if set to true, we only want the data base that will be used
	 *            to read and write
	 * @return the data base that will be used for queries
	 */
	public final SQLiteDatabase getDatabase(boolean writeDb) {
		if (writeDb) {
			if (writableDb == null) {
				throw new IllegalStateException("Write database not open");
			}
			return writableDb;
		} else {
			// A read request prefers readableDb and falls back to writableDb, since a writable
			// SQLite handle can also run queries.
			if (readableDb != null) {
				return readableDb;
			} else if (writableDb != null) {
				return writableDb;
			}
		}
		throw new IllegalStateException("Databases not open");
	}

	public final ThreadPoolExecutor getExecutor() {
		// Returns null without a context or when the application is of another type, so callers
		// must check before submitting work.
		if (context == null) {
			return null;
		}
		Context appContext = context.getApplicationContext();
		if (!(appContext instanceof AbstractGameApplication)) {
			return null;
		}
		return ((AbstractGameApplication) appContext).executor;
	}

	public abstract SQLiteOpenHelper createOpenHelper();

	// Other names that callers use for members of this class.
	public boolean checkOpenHelper(SQLiteOpenHelper dbHelper, boolean writable) {
		return openDatabase(dbHelper, writable);
	}

	public boolean openDB(SQLiteOpenHelper dbHelper, boolean writable) {
		return openDatabase(dbHelper, writable);
	}
}
