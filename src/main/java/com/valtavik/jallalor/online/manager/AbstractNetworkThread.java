package com.valtavik.jallalor.online.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;

import androidx.fragment.app.Fragment;

import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread manager to send messages to Server
 * Handle server command result
 * Need to be override to add new actions
 *
 */
public abstract class AbstractNetworkThread extends Thread implements Handler.Callback {

	/**
	 * Message ids the subclass handles in its own handleMessage. MSG_TOAST_GRAVITY is the only one
	 * the base class handles itself.
	 */
	protected static final int MSG_GAME_LOADED = 1;
	protected static final int MSG_GAME_CONTINUE = 2;
	protected static final int MSG_TOAST = 3;
	protected static final int MSG_REFRESH = 4;
	protected static final int MSG_CHANGE_ACTIVITY = 5;
	protected static final int MSG_CONNECTION_FAILED = 6;
	protected static final int MSG_CHANGE_OVERLAY = 7;
	protected static final int MSG_SHOW_GAME = 8;
	protected static final int MSG_SHOW_CREATE = 9;
	protected static final int MSG_GET_PLAYERS = 10;
	protected static final int MSG_CHAT_MESSAGE = 11;
	protected static final int MSG_OVERLAY_SHOW = 12;
	protected static final int MSG_OVERLAY_HIDE = 13;
	protected static final int MSG_TOAST_GRAVITY = 9999;

	/**
	 * Bound to the main looper, so handleMessage always runs on the UI thread, whichever thread
	 * sent the message.
	 */
	public final Handler handler;

	public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

	static {
	    Runtime.getRuntime().availableProcessors();
	}

	/**
	 * Held weakly so this thread does not keep the helper and its activity alive. getActivity
	 * returns null once it has been collected.
	 */
	public final WeakReference<Fragment> ownerRef;
	public final ThreadPoolExecutor executor;

	/**
	 * Helper to execute the tasks in a separate Thread with a capacity of 1
	 *
	 * @param task the task to execute
	 */
	public final void execute(Runnable task) {
		// Tasks run on the single worker in the order they were submitted. With a null executor
		// the task is dropped.
		try {
			if (executor == null) {
				return;
			}
			executor.execute(task);
		} catch (RejectedExecutionException rejectedExecutionException) {
			// A rejection, for example after shutdownNow, is only logged and never reaches the
			// caller.
			Log.e("AbstractNetworkThread", "[SILENT] Rejected execution (Thread cancelled : " + (!isAlive())
					+ " Interrupted : " + isInterrupted() + ")", rejectedExecutionException);
			final Exception exception = new Exception("[SILENT] Rejected execution (Thread cancelled : " + (!isAlive())
					+ " Interrupted : " + isInterrupted() + ")", rejectedExecutionException);
			Log.e("Error", exception.getMessage(), exception);
		}
	}

	public AbstractNetworkThread(Fragment helper, String threadName) {
		super(threadName);
		final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
		this.handler = new Handler(Looper.getMainLooper(), this);
		this.ownerRef = new WeakReference<Fragment>(helper); // avoid memory leak
		// Core and maximum are both 1 and the queue is unbounded, so the pool never grows past one
		// thread. The 1-second keep-alive applies only to threads above the core, so it never
		// takes effect.
		this.executor = new ThreadPoolExecutor(1,  // core thread pool size
				1,  // maximum thread pool size
				1L,  // time to wait before resizing pool
				keepAliveUnit, queue);
	}

	/**
	 * Cancel anything in progress, attempt to gracefully shut everything down.
	 */
	public void cancel() {
		// disconnect runs first. shutdownNow then interrupts the worker, and any execute call
		// after that is rejected and logged.
		disconnect(true);
		executor.shutdownNow();
	}

	/**
	 * Disconnet from server ans stop connection thread
	 *
	 * @param closeConnection indicate if you need to close the connexion or not
	 */
	public abstract void disconnect(boolean closeConnection);

	/**
	 * Return the activity calling this class or null if activity is destroyed
	 * @return the calling activity or null if activity is destroyed
	 */
	public AbstractMultiplayerJallalorActivity getActivity() {
		final Fragment helper = ownerRef == null ? null : ownerRef.get();
		return helper == null ? null : (AbstractMultiplayerJallalorActivity) helper.getActivity();
	}


	/**
	 * @see Context#getString(int, Object...)
	 */
	public String getString(int id, Object... formatArgs) {
		// Returns "" rather than null when the activity is gone, so worker-thread callers can
		// build messages without a null check.
		final Context ctx = getActivity();
		if (ctx == null) {
			return "";
		}
		return (ctx).getString(id, formatArgs);
	}

	/**
	 * Send empty message to parent Thread
	 *
	 * @param id the id of message to send
	 */
	public final void sendMessageWhat(int id) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(id));
		}
	}

	/**
	 * Send message to parent Thread with 2 int args
	 *
	 * @param id the id of message to send
	 * @param arg1 first int arg
	 * @param arg2 second int arg
	 */
	public final void sendMessageArgs(int id, int arg1, int arg2) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(id, arg1, arg2));
		}
	}

	/**
	 * Send message to parent Thread with int args
	 *
	 * @param id the id of message to send
	 * @param object the object to send to ui thread
	 * @param arg1 first int arg
	 * @param arg2 second int arg
	 */
	public final void sendMessageWithObject(int id, Serializable object, int arg1, int arg2) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(id, arg1, arg2, object));
		}
	}

	/**
	 * Send message Object to parent Thread
	 *
	 * @param id the id of message to send
	 * @param object the object to send to ui thread
	 */
	public final void sendMessageObject(int id, Object object) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(id, object));
		}
	}

	/**
	 * Callback to display message to parent parent activity.
	 * Call this method if you want to show a custom message in ui thread
	 *
	 * @param message the message to display
	 */
	public final void showMessage(String message) {
		// arg1 carries the gravity flags, which showToastWithGravity receives. arg2 is unused.
		sendMessageWithObject(MSG_TOAST_GRAVITY, message, Gravity.CENTER_VERTICAL
				| Gravity.TOP, 0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_TOAST_GRAVITY:
			// Call your method in the UI thread. Don't forget to cast the
			// activity to the right Activity class ( if you use non-final) obj
			// and not the handler
			final AbstractMultiplayerJallalorActivity act = getActivity();
			// Consumes the message when no activity is left to show it.
			if (act == null) {
				return true;
			}
            final String message = (String) msg.obj;
            act.showToastWithGravity(msg.arg1, message);
			break;
		}
		// Every id other than MSG_TOAST_GRAVITY is reported as not handled here.
		return false;
	}

	// Other names that callers use for members of this class.
	public void submitTask(Runnable task) {
		execute(task);
	}

	public void send(Runnable task) {
		execute(task);
	}

	public void showError(String message) {
		showMessage(message);
	}
}
