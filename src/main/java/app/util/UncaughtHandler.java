/*
 * Uncaught-exception handler that keeps failures on background threads from reaching the default
 * handler. Known ad-library failures are logged as silent errors, and other background failures
 * are logged plainly. Only exceptions on the thread named main are forwarded to defaultHandler,
 * which must be set before this handler is installed.
 */
package app.util;

import android.util.Log;

public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Thread.UncaughtExceptionHandler handler = defaultHandler;
        // Every path in this branch returns, so an exception on a thread other than main is never
        // forwarded.
        if (!"main".equals(thread.getName())) {
            if (e.getMessage() != null && e.getMessage().contains("Chartboost")) {
                Log.w("ADMOB", "Chartboost error", e);
                Throwable error = new Exception("[SILENT] Chartboost error : " + e.getMessage(), e);
                int tag = ActionUtils.SILENT_TAG;
                Log.e("Error", error.getMessage(), error);
                return;
            } else if (thread.getName().toLowerCase().startsWith("adworker")) {
                Log.w("ADMOB", "AdWorker thread thrown an exception.", e);
                Throwable error = new Exception("[SILENT] admob error", e);
                int tag = ActionUtils.SILENT_TAG;
                Log.e("Error", error.getMessage(), error);
                return;
            } else if (e.getStackTrace() != null) {
                // Checks at most the first three stack frames. A shorter trace throws an index
                // error that the catch logs, and the loop moves on to the next index.
                int len = 3;
                int i = 0;
                while (i < len) {
                    try {
                        if (e.getStackTrace()[i].getClassName().startsWith("com.amazon.device.ads")) {
                            Log.w("AMAZON", "Amazon ADS thrown an exception.", e);
                            Throwable error = new Exception("[SILENT] Amazon error : ", e);
                            int tag = ActionUtils.SILENT_TAG;
                            Log.e("Error", error.getMessage(), error);
                            return;
                        }
                    } catch (Throwable t) {
                        Log.w("ErrorHandler", "Cannot get stack element", t);
                    }
                    i++;
                }
            }
            Log.e("Error", "Uncaught exception in thread " + thread.getName(), e);
            return;
        } else {
            if (handler == null) {
                // With no defaultHandler, the original exception is rethrown wrapped in a
                // RuntimeException.
                throw new RuntimeException("No default uncaught exception handler.", e);
            }
            try {
                Thread.currentThread().getName();
                int tag = ActionUtils.SILENT_TAG;
            } catch (Exception e2) {
            }
            handler.uncaughtException(thread, e);
        }
    }
}
