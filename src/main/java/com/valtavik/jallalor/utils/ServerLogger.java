/*
 * Static console logger that prints "BelServer| LEVEL | time | text" lines to standard output,
 * with the time in medium French format. The shared level acts as a threshold: log drops any
 * message whose level number is below the current one. The wrapper methods fix the level, and the
 * two alias methods forward to info and debug.
 */
package com.valtavik.jallalor.utils;

import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class ServerLogger {

	public static Logger.LogLevel level = Logger.LogLevel.DEBUG;
	public static final DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.FRENCH);

	/**
	 * The notice is printed whatever the current level is, and only then is the new level stored.
	 */
	public static void setLevel(Logger.LogLevel mode) {
		//Say that we log now differently..
		PrintStream out = System.out;
		out.println("BelServer| INFO | " + dateFormat.format(new Date()) + " | New log level : " + mode.name());
		
		ServerLogger.level = mode;
	}
	
	public static void log(Logger.LogLevel ilevel, String description, Exception ex) {
		if(level.level > ilevel.level) {
    		return;
    	}
    	
    	String levelAsString = ilevel.name();
    	
    	System.out.println("BelServer| "+  levelAsString +" | " +dateFormat.format(new Date()) + " | " + description);
        
        // A stack trace goes to the exception's own default stream, not through this format.
        if(ex != null) {
        	ex.printStackTrace();
        }
        System.out.flush();
    }

	public static void debug(String description) {
		log(Logger.LogLevel.DEBUG, description, null);
	}

	public static void logError(String description) {
		log(Logger.LogLevel.ERROR, description, null);
	}

	public static void logErrorWithException(String description, Exception ex) {
		log(Logger.LogLevel.ERROR, description, ex);
	}

	public static void info(String description) {
		log(Logger.LogLevel.INFO, description, null);
	}

	// Other names that callers use for members of this class.
	public static void printStackTrace(String description) {
		info(description);
	}

	public static void log(String description) {
		debug(description);
	}
}
