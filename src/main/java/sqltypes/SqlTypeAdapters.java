/*
 * Checks once, at class load, whether java.sql.Date can be found, and exposes the three SQL
 * adapter factories only then; otherwise all three stay null.
 */
package sqltypes;

import com.google.gson.TypeAdapterFactory;

public abstract class SqlTypeAdapters {

    /**
     * Declared before the static block, so it is already set when the block reads it.
     */
    public static final boolean SQL_AVAILABLE = isSqlPackageAvailable();

    public static TypeAdapterFactory DATE_FACTORY;
    public static TypeAdapterFactory TIME_FACTORY;
    public static SqlTimestampAdapterFactory TIMESTAMP_FACTORY;

    static {
        if (SQL_AVAILABLE) {
            DATE_FACTORY = SqlDateAdapter.FACTORY;
            TIME_FACTORY = SqlTimeAdapter.FACTORY;
            TIMESTAMP_FACTORY = SqlTimestampAdapter.FACTORY;
        } else {
            DATE_FACTORY = null;
            TIME_FACTORY = null;
            TIMESTAMP_FACTORY = null;
        }
    }

    private static boolean isSqlPackageAvailable() {
        try {
            Class.forName("java.sql.Date");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

}
