/*
 * Writes timestamped, level-tagged lines to standard output and drops any message whose level
 * ranks below a shared static threshold that setLevel can change at runtime.
 */
package com.valtavik.jallalor.utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logger {

    /**
     * Shared mutable threshold; it defaults to DEBUG, so every level prints until setLevel raises
     * it.
     */
    public static LogLevel currentLevel = LogLevel.DEBUG;

    public static final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.FRENCH);

    public static void setLevel(LogLevel level) {
        System.out.println("BelServer| INFO | " + timeFormat.format(new Date()) + " | New log level : "
                + level.name());
        currentLevel = level;
    }

    public static void log(LogLevel level, String str, Exception ex) {
        // Skip messages below the current threshold
        if (currentLevel.level > level.level) {
            return;
        }
        System.out.println("BelServer| " + level.name() + " | " + timeFormat.format(new Date()) + " | " + str);
        if (ex != null) {
            // The trace goes to standard error, so it may interleave with the standard-output
            // line.
            ex.printStackTrace();
        }
        System.out.flush();
    }

    public static void debug(String str) {
        log(LogLevel.DEBUG, str, null);
    }

    public static void error(String str) {
        log(LogLevel.ERROR, str, null);
    }

    public static void info(String str) {
        log(LogLevel.INFO, str, null);
    }

    public static void errorWithCause(String str, Exception ex) {
        log(LogLevel.ERROR, str, ex);
    }

    public enum LogLevel {
        /**
         * NO_LOG has the highest rank, so using it as the threshold silences debug, info and
         * error.
         */
        DEBUG(0), INFO(1), ERROR(2), NO_LOG(3);

        protected int level;

        LogLevel(int level) {
            this.level = level;
        }
    }
}
