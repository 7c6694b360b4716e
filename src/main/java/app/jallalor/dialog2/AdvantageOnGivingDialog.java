/*
 * Lets the player pick the advantage-on-giving level on a 0 to 10 slider and stores it only when
 * confirmed. show reads the current value from the game's preferences (default 5) and builds a
 * vertical RadioGroup, used only as a container for a title, the SeekBar and a label.
 * onProgressChanged keeps the label in sync with the slider. onYesClick writes the slider value
 * with apply and shows a toast, while onNoClick cancels without saving; gameRef must point to a
 * JallalorGameView2 before show, since its value is cast to that type.
 */
package app.jallalor.dialog2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.valtavik.library.view.ConfirmDialog;
import com.jallalor.base.R;

import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorGameView2;
import app.jallalor.ui2.JallalorUtils;
import app.compat.ViewCompatHelper;

import java.lang.ref.WeakReference;

public final class AdvantageOnGivingDialog extends ConfirmDialog implements SeekBar.OnSeekBarChangeListener {
    /**
     * Held weakly; once the game is gone, show does nothing and Yes skips saving.
     */
    public WeakReference gameRef;
    public SeekBar advantageSeekBar;
    public TextView advantageValueView;

    @Override // com.valtavik.library.view.ConfirmDialog
    public final void show() {
        JallalorGameView game = (JallalorGameView2) this.gameRef.get();
        if (game == null) {
            return;
        }

        RadioGroup radios = new RadioGroup(getContext());
        radios.setOrientation(1);
        TextView optionTitle = new TextView(getContext());
        optionTitle.setText(R.string.pref_advantage_on_give);
        optionTitle.setTextColor(ViewCompatHelper.getColorCompat(getContext(), 17170443));
        ViewCompatHelper.setTextAppearanceSafely(optionTitle, R.style.ScoreTableTitleTextStyle);
        RadioGroup.LayoutParams labelParam = new RadioGroup.LayoutParams(-2, -2);
        labelParam.leftMargin = 15;
        labelParam.topMargin = 10;
        labelParam.bottomMargin = 5;
        radios.addView(optionTitle, labelParam);
        // Only values from getProgress are written back, so a level saved here is always in 0..10,
        // matching the SeekBar max.
        int advantageLevel = game.getPrefs().getInt("advantageOnGiving", 5);
        this.advantageSeekBar = new SeekBar(getContext());
        this.advantageSeekBar.setMax(10);
        this.advantageSeekBar.setProgress(advantageLevel);
        this.advantageSeekBar.setMinimumWidth(getContext().getResources().getDimensionPixelSize(R.dimen.min_seekbar_width));
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.min_seekbar_width), -2);
        params.leftMargin = 15;
        params.topMargin = 10;
        params.bottomMargin = 25;
        this.advantageSeekBar.setOnSeekBarChangeListener(this);
        radios.addView(this.advantageSeekBar, params);
        this.advantageValueView = new TextView(getContext());
        // The label comes from ScorePanel.getAdvLevelLabel for the same level and is refreshed by
        // onProgressChanged.
        this.advantageValueView.setText(ScorePanel.getAdvLevelLabel(advantageLevel, getContext()));
        this.advantageValueView.setTextColor(ViewCompatHelper.getColorCompat(getContext(), 17170443));
        ViewCompatHelper.setTextAppearanceSafely(this.advantageValueView, R.style.ScoreTableTitleTextStyle);
        RadioGroup.LayoutParams valuesParams = new RadioGroup.LayoutParams(-2, -2);
        valuesParams.leftMargin = 15;
        valuesParams.topMargin = 10;
        valuesParams.bottomMargin = 5;
        radios.addView(this.advantageValueView, valuesParams);
        this.customView = radios;
        // Back press cannot close the dialog, so the Yes and No buttons are the only exits.
        setCancelable(false);
        setYesButton(R.string.validate, null);
        setNoButton(R.string.cancel, null);
        super.show();
    }

    @Override // com.valtavik.library.view.ConfirmDialog
    public final void onYesClick(View v) {
        JallalorGameView jallalorGame = (JallalorGameView2) this.gameRef.get();
        if (jallalorGame != null) {
            SharedPreferences.Editor editor = jallalorGame.getPrefs().edit();
            editor.putInt("advantageOnGiving", this.advantageSeekBar.getProgress());
            editor.apply();
            Toast.makeText(getContext(), R.string.card_deal_advantage_changed, Toast.LENGTH_SHORT).show();
        }
        // Listeners are cleared whether or not the game still exists, before the dialog is
        // dismissed.
        JallalorUtils.clearDialogListeners(this);
        dismiss();
    }

    @Override // com.valtavik.library.view.ConfirmDialog
    public final void onNoClick(View v) {
        cancel();
        JallalorUtils.clearDialogListeners(this);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires on every change, including drags, so the label matches the thumb; nothing is saved
        // until Yes.
        this.advantageValueView.setText(ScorePanel.getAdvLevelLabel(progress, getContext()));
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public AdvantageOnGivingDialog(Context context, int theme, boolean cancelable) {
        super(context, theme, cancelable);
    }
}
