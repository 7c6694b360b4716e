/*
 * Yes plays the held card and No cancels; in both cases a checked box turns the advice off through
 * the shouldShowJallalorWithKingAdvice preference. The cancel path runs through onCancel,
 * registered in show, which clears the listeners and unlocks game input.
 */
package app.jallalor.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.view.CardView;
import com.valtavik.library.view.ConfirmDialog;
import com.jallalor.base.R;

import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorGameView2;
import app.jallalor.ui2.JallalorUtils;

import java.lang.ref.WeakReference;

/**
 * Asks for confirmation before playing a card that the jallalor-with-king advice applies to.
 * gameRef, cardViewRef and cardIndex must be set before show().
 */
public final class JallalorKingAdviceDialog extends ConfirmDialog implements DialogInterface.OnCancelListener {
    public CheckBox shouldNotShowCheckBox;
    public WeakReference gameRef;
    public WeakReference cardViewRef;
    public int cardIndex;

    @Override // com.valtavik.library.view.ConfirmDialog
    public final void show() {
        setMessage(R.string.askJallalorWithKingAdvice);
        this.shouldNotShowCheckBox = new CheckBox(getContext());
        this.shouldNotShowCheckBox.setText(R.string.shouldNotShow);
        this.customView = this.shouldNotShowCheckBox;
        // Back press cannot close the dialog; No reaches onCancel through cancel().
        setCancelable(false);
        setNoButton(R.string.cancel, null);
        setOnCancelListener(this);
        setYesButton(R.string.yes, null);
        super.show();
    }

    @Override // com.valtavik.library.view.ConfirmDialog
    public final void onYesClick(View v) {
        // Listeners are cleared before acting, unlike onNoClick, which relies on cancel() still
        // reaching onCancel.
        JallalorUtils.clearDialogListeners(this);
        JallalorGameView2 jallalorGame = (JallalorGameView2) this.gameRef.get();
        if (jallalorGame != null) {
            if (this.shouldNotShowCheckBox.isChecked()) {
                SharedPreferences.Editor editor = jallalorGame.getPrefs().edit();
                editor.putBoolean("shouldShowJallalorWithKingAdvice", false);
                editor.apply();
            }
            // The card is rebuilt from cardIndex through CardPackage.getCardByIndex and played
            // into the fold zone together with the stored card view, which is null if that view
            // was already collected.
            jallalorGame.playCard((CardView) this.cardViewRef.get(), com.valtavik.jallalor.model.CardPackage.getCardByIndex(this.cardIndex), (ViewGroup) jallalorGame.findViewByIdSafe(R.id.FoldZone), false);
        }
        dismiss();
    }

    @Override // com.valtavik.library.view.ConfirmDialog
    public final void onNoClick(View v) {
        JallalorGameView jallalorGame = (JallalorGameView2) this.gameRef.get();
        if (jallalorGame != null && this.shouldNotShowCheckBox.isChecked()) {
            SharedPreferences.Editor editor = jallalorGame.getPrefs().edit();
            editor.putBoolean("shouldShowJallalorWithKingAdvice", false);
            editor.apply();
        }
        // cancel() triggers onCancel, which clears the listeners and unlocks input.
        cancel();
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        // Clears the listeners of the dialog passed in, which is this dialog when cancel() fires.
        JallalorUtils.clearDialogListeners(dialog);
        JallalorGameView2 jallalorGame = (JallalorGameView2) this.gameRef.get();
        if (jallalorGame != null) {
            jallalorGame.inputLocked = false;
        }
    }

    public JallalorKingAdviceDialog(Context context, int theme, boolean cancelable) {
        super(context, theme, cancelable);
    }
}
