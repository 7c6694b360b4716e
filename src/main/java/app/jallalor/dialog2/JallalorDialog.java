/*
 * Base for the in-game dialogs, tied weakly to a game view. Each constructor requests no title,
 * sets gravity from the orientation, makes the window transparent and non-modal, and registers
 * listeners that route cancel and dismiss to handleCancel and handleDismiss. show() clears
 * backPressed and calls showDialog. showDialog runs the subclass populate, shows the dialog only
 * while isGameActive holds, and posts an ActionRunnable after 2 s. The flags cancelHandled,
 * dismissHandled and actionTaken each make their handler succeed at most once. Delayed work runs
 * on the activity's handler when one exists.
 */
package app.jallalor.dialog2;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorGameView2;
import app.jallalor.platform.OptionsUtils;
import app.compat.ViewCompatHelper;
import app.util.DialogTheme;
import app.jallalor.dispatch.ActionRunnable;
import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.GameContext;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

public abstract class JallalorDialog extends Dialog {

	/**
	 * Weak, so the dialog does not keep the view alive; every accessor goes through getGameView
	 * and checks for null.
	 */
	public final WeakReference gameViewRef;
	public DialogDismissListener dismissListener = new DialogDismissListener();
	public DialogCancelListener cancelListener = new DialogCancelListener();

	/**
	 * Set from showDialog's second argument; show() passes false.
	 */
	public boolean cancelable;
	/**
	 * Set by onKeyDown when back cancels a finished round. It reaches the handlers as their
	 * argument, and show() resets it.
	 */
	public boolean backPressed;
	/**
	 * Guards scheduleButtonPress so only one press cycle is pending at a time; the release task
	 * clears it.
	 */
	public boolean pressPending;
	public boolean cancelHandled;
	public boolean dismissHandled;

	/**
	 * Succeeds once, and only while the game runs; after that actionTaken stays true and every
	 * later call returns false.
	 */
	public boolean tryStart() {
		if (!this.actionTaken) {
			JallalorGameView gameView = this.getGameView();
			if (gameView != null && gameView.isGameRunning()) {
				this.actionTaken = true;
				return true;
			}
		}
		return false;
	}

	public boolean actionTaken;

	public static boolean isCompactLandscape(JallalorGameView gameView) {
		// True for a non-tablet in landscape whose display height, as reported by
		// ViewCompatHelper, is under 500.
		return (gameView != null && gameView.getActivity() != null && !gameView.isTablet() && gameView.getActivity() != null && (gameView.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && ViewCompatHelper.getDisplaySize(gameView.getActivity().getWindowManager().getDefaultDisplay()).y < 500);
	}

	public static boolean isArchosLandscape(JallalorGameView gameView) {
		// The manufacturer name is lowercased, so the match ignores case.
		return (gameView != null && gameView.getActivity() != null && (gameView.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("archos"));
	}

	public boolean isGameActive() {
		JallalorGameView gameView = this.getGameView();
		return gameView != null && gameView.isGameRunning();
	}


	public final void postDelayed2(Runnable runnable, long delay) {
		JallalorGameView gameView = getGameView();
		// Without an activity, a new Handler is built on the calling thread's looper.
		Handler handler = gameView != null && gameView.getActivity() != null ? gameView.getActivity().getHandler2() : new Handler();
		handler.postDelayed(runnable, delay);
	}

	public final void setDimAlpha(int alpha) {
		Window window = getWindow();
		if (window != null) {
			// Alpha is 0 to 255; the first two constructors pass 220.
			Drawable decorBackground = window.getDecorView().getBackground();
			if (decorBackground != null) {
				decorBackground.setAlpha(alpha);
			}
		}
	}

	public final void showDialog(int timeout, boolean hasListener) {

		this.cancelable = hasListener;
		// populate runs before the active check, so it runs even when the dialog then stays
		// hidden, and it must cope with a missing game view.
		this.populate(timeout);

		if (!isGameActive()) {
			return;
		}

		JallalorGameView gameView = getGameView();
		if (gameView != null) {
			gameView.getActivity().closeOptionsMenu();
			if (gameView instanceof JallalorGameView2) {
				JallalorGameView2 gameView2 = (JallalorGameView2) gameView;
				gameView2.hideScorePanel();
			}
		}

		try {
			// A NullPointerException while showing is logged and not rethrown; the ActionRunnable
			// is then not posted.
			super.show();

			postDelayed2(new ActionRunnable(this), 2000L);
		} catch (NullPointerException e) {
			Log.e("JallalorDialog", "Cannot show dialog ", e);
			Exception ex = new Exception("[SILENT] cannot show jallalor dialog", e);
			Log.e("Error", ex.getMessage(), ex);
		}
	}

    public JallalorDialog(JallalorGameView gameView) {
        // setupWindow calls requestFeature, which Android only allows before content is added, so
        // it has to come before setContentView.
        super(gameView.getActivity(), DialogTheme.ThemeHoloTransparent);

		AbstractJallalorActivity activity = gameView.getActivity();

        this.gameViewRef = new WeakReference(gameView);

        setupWindow();

        this.setOnCancelListener(this.cancelListener);
        this.setOnDismissListener(this.dismissListener);
		setDimAlpha(220);
    }

    public JallalorDialog(JallalorGameView gameView, int layout) {
        super(gameView.getActivity(), DialogTheme.ThemeHoloTransparent);

		AbstractJallalorActivity activity = gameView.getActivity();

        this.gameViewRef = new WeakReference(gameView);

        setupWindow();

        this.setContentView(layout);
        this.setOnCancelListener(this.cancelListener);
        this.setOnDismissListener(this.dismissListener);

		setDimAlpha(220);
    }

    /**
     * The third argument is not read, and setDimAlpha is not called, so the decor alpha is left as
     * it is.
     */
    public JallalorDialog(JallalorGameView gameView, int layout, int nothing) {
        super(gameView.getActivity(), DialogTheme.ThemeHoloTransparent);

        this.gameViewRef = new WeakReference(gameView);

        setupWindow();

        this.setContentView(layout);
        this.setOnCancelListener(this.cancelListener);
        this.setOnDismissListener(this.dismissListener);
    }

	public final void showMessage(CharSequence message) {
		JallalorGameView gameView = this.getGameView();
		if (gameView != null && gameView.getActivity() != null) {
			// At the top gravity used in landscape, the message goes through the dialog's own
			// window; otherwise it is placed at the top of CarpetView.
			if (this.getWindow().getAttributes().gravity == Gravity.TOP) {
				gameView.showDialog(this.getContext(), message, this.getWindow());
			}
			else {
				gameView.createDialogView(this.getContext(), message, R.id.CarpetView, Gravity.TOP);
			}
		}
	}

    public void updateGravity() {
        if(this.getGameView() == null) return;
        // Landscape pins the window to the top with a dimension-based offset. Portrait centres it
        // and leaves y as it was.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
		boolean landscape = this.isLandscape();

        if(landscape) {
            params.gravity = Gravity.TOP;
            params.y = this.getContext().getResources().getDimensionPixelSize(R.dimen.first_turn_dialog_top_margin);
        }
        else {
            params.gravity = Gravity.CENTER;
        }
    }

    public void setupWindow() {

        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		updateGravity();

        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // NOT_TOUCH_MODAL passes outside touches to the windows behind. WATCH_OUTSIDE_TOUCH still
        // delivers ACTION_OUTSIDE, which onTouchEvent routes to onOutsideTouch.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		ViewCompatHelper.applyFullscreenFlags(this.getWindow());
    }

    public final void scheduleButtonPress(View view, int delay, int retries) {
        // Example: a delay of 500 presses at 500 ms and releases at 800 ms. Calls are ignored
        // while a cycle is pending or when retries is above 3.
        if (!this.pressPending && view != null && retries <= 3) {
            this.pressPending = true;

            this.postDelayed2(new ButtonPressTask(this, view, true, retries), delay);
            this.postDelayed2(new ButtonPressTask(this, view, false, retries), delay + 300);
        }

    }

	public abstract void populate(int timeout);

	@Override
	public final void show() {
		this.backPressed = false;
		this.showDialog(10, false);
	}

	@Override
	public void dismiss() {
		try {
			// An IllegalArgumentException from the window is logged as a warning and not rethrown.
			super.dismiss();
		} catch (IllegalArgumentException e) {
			Log.w("JallalorDialog", "Error closing dialog : " + e.getMessage());
		}

	}

	/**
	 * Returns true only on the first handled cancel while the game runs and back did not cause it.
	 * A back cancel still sets cancelHandled but returns false.
	 */
	public synchronized boolean handleCancel(boolean shouldStartNextRound) {
		JallalorGameView gameView = this.getGameView();
		if (!this.cancelHandled && gameView != null) {
			gameView.setCurrentPlayer(this);

			if (!gameView.isGameRunning()) {
				return false;
			} else {
				this.cancelHandled = true;
				return !shouldStartNextRound;
			}
		} else {
			return false;
		}
	}

	public synchronized boolean handleDismiss(boolean shouldStartNextRound) {
		// Listeners are detached first so that later dismiss or cancel events no longer reach
		// these handlers.
		this.setOnDismissListener(null);
		this.setOnCancelListener(null);
		this.cancelListener = null;
		this.dismissListener = null;
		JallalorGameView gameView = this.getGameView();
		if (!this.dismissHandled && gameView != null) {
			gameView.setCurrentPlayer(this);
			if (!gameView.isGameRunning()) {
				return false;
			} else {
				this.dismissHandled = true;
				return !shouldStartNextRound;
			}
		} else {
			return false;
		}
	}

	/**
	 * Uses the game view's naming when available, otherwise OptionsUtils with the dialog's
	 * context.
	 */
	public final String describeBid(PlayerController player) {
		JallalorGameView gameView = this.getGameView();
		return gameView != null
				? gameView.getPlayerName(player)
				: OptionsUtils.getPlayerNameFor(this.getContext(), player, 10);
	}

	public GameContext getGameContext() {
		JallalorGameView gameView = this.getGameView();
		return gameView == null ? null : gameView.getGameContext();
	}

	public final boolean isLandscape() {
		Configuration orientation = this.getContext().getResources().getConfiguration();
		return orientation.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public final GameCtrl getGameCtrl() {
		JallalorGameView gameView = this.getGameView();
		return gameView == null
				? null
				: gameView.getGameCtrl();
	}

	public final JallalorGameView getGameView() {
		return (JallalorGameView)gameViewRef.get();
	}

	public void onOutsideTouch() {
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Always returns false, so the event is never consumed here.
		if (event.getAction() == android.view.MotionEvent.ACTION_OUTSIDE) {
			onOutsideTouch();
		}
		return false;
	}

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a game view exists, back is consumed; it cancels only when the round is over and
        // is otherwise ignored.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            JallalorGameView gameView = this.getGameView();
            if(gameView != null) {
                if(gameView.isRoundOver()) {
                    backPressed = true;
                    cancel();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

	public void onClick(View v) {
		dismiss();
	}

	// Other names that callers use for members of this class.
	public String getPlayerNameOf(PlayerController player) {
		return describeBid(player);
	}

	public GameContext getController() {
		return getGameContext();
	}
}
