/*
 * Shows a yes/cancel warning in one of two modes. Mode 0 warns that a game has already started
 * and, on yes, posts an action to the activity's handler. Any other mode warns about too many
 * undos and, on yes, undoes the last move. show sets the message and an optional don't-show-again
 * checkbox; onCancel stores that choice under a preference key chosen by the mode. Both buttons go
 * through cancel, so the checkbox is saved whichever one is pressed.
 */
package app.jallalor.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import app.jallalor.dispatch.ActivityAction;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorGameView2;
import app.jallalor.ui2.JallalorUtils;

import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.library.common.AbstractGameActivity;
import com.valtavik.library.view.ConfirmDialog;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;

public final class WarnGameDialog extends ConfirmDialog implements DialogInterface.OnCancelListener {
    /**
     * 0 selects the game-already-started warning; every other value selects the undo warning.
     */
    public final int mode;
    /**
     * In mode 0 it is passed to gameTypeName to look up the game's name; otherwise it is formatted
     * into the undo warning. A value of -1 shows neither the message nor the checkbox.
     */
    public int gameIndex;
    /**
     * Created in show only when gameIndex is not -1; onCancel treats null as unchecked.
     */
    public CheckBox dontShowCheckBox;
    /**
     * In mode 0 this holds a JallalorActivity; in other modes it holds a JallalorGameView2. The casts
     * below depend on that.
     */
    public WeakReference activityRef;

    public WarnGameDialog(Context context, int theme, boolean isZoneGold, int mode) {
        super(context, theme, isZoneGold);
        this.mode = mode;
    }

    @Override
    public final void onNoClick(View v) {
        switch (mode) {
            default:
                this.cancel();
                break;
            case 0:
                this.cancel();
                break;
        }
    }

    @Override
    public final void onYesClick(View v) {
        switch (mode) {
            default:
                this.cancel();
                JallalorGameView2 jallalor = (JallalorGameView2) activityRef.get();
                if (jallalor != null) {
                    jallalor.undoLastMove(false);
                }
                break;
            case 0:
                this.cancel();
                AbstractGameActivity activity = (JallalorActivity) activityRef.get();
                if (activity != null) {
                    activity.getHandler2().post(new ActivityAction(activity, 2));
                }
                break;
        }
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        JallalorUtils.clearDialogListeners(dialog);
        switch (mode) {
            default: {
                final JallalorGameView jallalor = (JallalorGameView2) activityRef.get();
                if (jallalor != null) {
                    if (dontShowCheckBox != null && dontShowCheckBox.isChecked()) {
                        final SharedPreferences.Editor editor = jallalor.getActivity().getPreferences().edit();
                        editor.putBoolean("warnTooManyUndos", false);
                        editor.apply();
                    }
                }
                break;
            }
            case 0: {
                final AbstractGameActivity activity = (JallalorActivity) activityRef.get();
                if (activity != null) {
                    if (dontShowCheckBox != null && dontShowCheckBox.isChecked()) {
                        final SharedPreferences.Editor editor = activity.getPreferences().edit();
                        editor.putBoolean("warnGameStartedDialog", false);
                        editor.apply();
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void show() {
        switch (mode) {
            default: {
                if (gameIndex != -1) {
                    this.message = getContext().getString(R.string.warnTooManyUndos, gameIndex);
                    dontShowCheckBox = new CheckBox(getContext());
                    dontShowCheckBox.setText(R.string.shouldNotShow);
                    this.customView = dontShowCheckBox;
                }

                this.setYesButton(R.string.yes, null);
                this.setNoButton(R.string.cancel, null);

                this.setOnCancelListener(this);

                super.show();
                break;
            }
            case 0: {
                if (gameIndex != -1) {
                    this.message = getContext().getString(R.string.warnGameAlreadyStarted, getContext().getString(app.jallalor.util.JallalorUtils.gameTypeName(gameIndex)));
                    dontShowCheckBox = new CheckBox(getContext());
                    dontShowCheckBox.setText(R.string.shouldNotShow);
                    this.customView = dontShowCheckBox;
                }

                this.setYesButton(R.string.yes, null);
                this.setNoButton(R.string.cancel, null);

                this.setOnCancelListener(this);

                super.show();
                break;
            }
        }
    }
}
