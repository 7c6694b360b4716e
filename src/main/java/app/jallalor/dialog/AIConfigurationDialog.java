/*
 * Lets the user edit the AI settings of one bot seat in an online game, save them to the app
 * preferences and pass them to the activity. show() picks one of two layouts by the local seat
 * index and fills its spinners and checkboxes from aiConfiguration. Clicking validate reads the
 * same widgets back into aiConfiguration, writes every setting under "Net_" keys, calls
 * configureBot with seatIndex and dismisses. Cancel closes the dialog, and any other click goes to
 * the activity's rules help. activityRef, aiConfiguration and seatIndex must be set before show().
 * If the activity is gone, show and help do nothing and validate only dismisses.
 */
package app.jallalor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;
import com.jallalor.base.R;

import app.jallalor.ui2.JallalorUtils;

import java.lang.ref.WeakReference;

/**
 * One instance handles clicks, long clicks and item selections on the bet method spinner, so every
 * handler tells its source apart by view id or position.
 */
public final class AIConfigurationDialog
extends Dialog
implements View.OnLongClickListener,
View.OnClickListener,
AdapterView.OnItemSelectedListener {
    /**
     * Cast to AbstractMultiplayerJallalorActivity on each use, so it must refer to that type;
     * get() returns null once the activity is collected.
     */
    public WeakReference activityRef;
    /**
     * show() reads this object and validate changes it in place, then passes the same object to
     * configureBot.
     */
    public AIConfiguration aiConfiguration;
    /**
     * Passed unchanged to configureBot to say which bot gets the configuration.
     */
    public String seatIndex;

    /**
     * Fallback for every click that is neither validate nor cancel, which covers the label views
     * wired in show().
     */
    private void handleHelpRules(View view) {
        AbstractMultiplayerJallalorActivity activity = (AbstractMultiplayerJallalorActivity)this.activityRef.get();
        if (activity == null) {
            return;
        }
        activity.handleHelpRules(view);
    }

    /**
     * The framework can throw IllegalArgumentException when the dialog's window is no longer
     * attached; it is logged as a warning instead of reaching the caller.
     */
    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        }
        catch (IllegalArgumentException illegalArgumentException) {
            Log.w("AIConfigurationDialog", "Error closing dialog : " + illegalArgumentException.getMessage());
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Validate copies the widgets into aiConfiguration, saves it and hands it to the activity.
        if (id == R.id.validate) {
            AIConfiguration configuration = this.aiConfiguration;
            AbstractMultiplayerJallalorActivity activity = (AbstractMultiplayerJallalorActivity)this.activityRef.get();
            if (activity != null) {
                // Seat index 1 means the regular layout, so only its five widgets are read; any
                // other index uses the coinche layout and its widgets.
                if (activity.getLocalSeatIndex() == 1) {
                    // Spinner positions start at 0 and the lonely jallalor value at 1, so position 0
                    // stores 1.
                    configuration.setLonelyJallalor(1 + ((Spinner)this.findViewById(R.id.lonelyJallalorCard)).getSelectedItemPosition());
                    // Spinner position is stored as the level itself, matching show(), which
                    // selects position getAiLevel().
                    configuration.setAiLevel(((Spinner)this.findViewById(R.id.aiLevel)).getSelectedItemPosition());
                    configuration.setCallManagement(((Spinner)this.findViewById(R.id.aiCall)).getSelectedItemPosition());
                    configuration.setShouldStartAtTrumpIfTeammateTook(((CheckBox)this.findViewById(R.id.aiAlwaysStartTrumpWhenTeammateTook)).isChecked());
                    // The position is scaled by 4: position 2 stores 8, and show() divides by 4 to
                    // select position 2 again; a stored 10 would also select position 2 through
                    // integer division.
                    configuration.setMinClassicOffensive(((Spinner)this.findViewById(R.id.tookRisk)).getSelectedItemPosition() * 4);
                } else {
                    configuration.setLonelyJallalor(1 + ((Spinner)this.findViewById(R.id.lonelyJallalorCard)).getSelectedItemPosition());
                    configuration.setAiLevel(((Spinner)this.findViewById(R.id.aiLevel)).getSelectedItemPosition());
                    configuration.setCallManagement(((Spinner)this.findViewById(R.id.aiCall)).getSelectedItemPosition());
                    configuration.setShouldAnnounceLonely9(((CheckBox)this.findViewById(R.id.aiShouldAnnounceLonelyNine)).isChecked());
                    configuration.setShouldStartSmallTrumpIfTeammateHasNine(((CheckBox)this.findViewById(R.id.aiShouldStartSmallTrumpIfTeammateHasNine)).isChecked());
                    configuration.setShouldOnlyAnnounceAsOnThirdTurn(((CheckBox)this.findViewById(R.id.aiShouldOnlyAnnounceAsOnThirdTurn)).isChecked());
                    configuration.setAllowToBet90OrMoreWithout34(((CheckBox)this.findViewById(R.id.aiAllowToBet90OrMoreWithout34)).isChecked());
                    configuration.setAllowToOverTakeOn80WithAsThird(((CheckBox)this.findViewById(R.id.aiAllowToOverTakeOn80WithAsThird)).isChecked());
                    configuration.setShouldStartWithTrumpWhenTeammateBet80(((CheckBox)this.findViewById(R.id.aiShouldStartWithTrumpWhenTeammateBet80)).isChecked());
                    configuration.setShouldConsiderSecondTeammateAnnounceAs90(((CheckBox)this.findViewById(R.id.aiShouldConsiderSecondTeammateAnnounceAs90)).isChecked());
                    configuration.setShouldFollowCallOnlyIfAnnounced(((CheckBox)this.findViewById(R.id.aiShouldFollowCallOnlyIfAsIsAnnounced)).isChecked());
                    configuration.setOffensiveMode(((CheckBox)this.findViewById(R.id.offensiveMode)).isChecked());
                    // This value can still be overwritten below when the aces bet method is
                    // chosen.
                    configuration.setStartMoreRisky(((CheckBox)this.findViewById(R.id.riskyStart)).isChecked());
                    // Positions 0 to 3 become methods 1 to 4. Method 1 leaves every flag cleared.
                    int betMethod = 1 + ((Spinner)this.findViewById(R.id.aiBetMethod)).getSelectedItemPosition();
                    // All three flags are cleared first so that at most one ends up set, whatever
                    // the configuration held before; method 1 keeps them all false.
                    configuration.setMasterTrumpBetConfiguration(false);
                    configuration.setAcesBetConfiguration(false);
                    configuration.setOddAndPairBetConfiguration(false);
                    if (betMethod == 2) {
                        configuration.setMasterTrumpBetConfiguration(true);
                    } else if (betMethod == 3) {
                        configuration.setAcesBetConfiguration(true);
                        // The aces method forces risky start off, matching show(), which hides the
                        // risky start row for that method.
                        configuration.setStartMoreRisky(false);
                    } else if (betMethod == 4) {
                        configuration.setOddAndPairBetConfiguration(true);
                    }
                }
                // Saving runs for both layouts and writes every setting; the ones the current
                // layout does not show are saved with the values aiConfiguration already had.
                SharedPreferences appPreferences = activity.getAppPreferences();
                SharedPreferences.Editor editor = appPreferences.edit();
                // Some values, such as this one, have no widget in either layout and are only
                // copied from aiConfiguration.
                editor.putBoolean("Net_dontMakeTeammateCut", configuration.isShouldNotMakeTeammateCut());
                editor.putBoolean("Net_allowToOverTakeOn80WithAsThird", configuration.allowToOverTakeOn80WithAsThird());
                editor.putBoolean("Net_shouldStartSmallTrumpIfTeammateHasNine", configuration.isShouldStartSmallTrumpIfTeammateHasNine());
                editor.putBoolean("Net_allowToBet90OrMoreWithout34", configuration.isAllowToBet90OrMoreWithout34());
                editor.putBoolean("Net_shouldOnlyAnnounceAsOnThirdTurn", configuration.isShouldOnlyAnnounceAsOnThirdTurn());
                editor.putBoolean("Net_shouldStartWithTrumpWhenTeammateBet80", configuration.isShouldStartWithTrumpWhenTeammateBet80());
                editor.putBoolean("Net_shouldConsiderSecondTeammateAnnounceAs90", configuration.isShouldConsiderSecondTeammateAnnounceAs90());
                editor.putBoolean("Net_shouldStartAtTrumpIfTeammateTook", configuration.isShouldStartAtTrumpIfTeammateTook());
                editor.putBoolean("Net_shouldAnnounceLonelyNine", configuration.isShouldAnnounceLonely9());
                editor.putBoolean("Net_shouldFollowCallOnlyIfAnnounced", configuration.isShouldFollowCallOnlyIfAnnounced());
                // Numbers are saved as strings built by concatenating with "", e.g. call
                // management 2 becomes "2".
                editor.putString("Net_AICallConf", "" + configuration.getCallManagement());
                // getTASAcallManagement is saved but not edited by this dialog.
                editor.putString("Net_AITASACallConf", "" + configuration.getTASAcallManagement());
                editor.putBoolean("Net_shouldStartHigherTrump", configuration.isShouldStartHigherTrump());
                editor.putBoolean("Net_shouldAnnounceAcesIfAnnounceIs110Ormore", configuration.isShouldAnnounceAcesIfAnnounceIs110Ormore());
                editor.putBoolean("Net_offensiveMode", configuration.isOffensiveMode());
                editor.putBoolean("Net_startMoreRisky", configuration.isStartMoreRisky());
                editor.putBoolean("Net_startMoreRisky", configuration.isStartMoreRisky());
                // Saved as a spinner position: a stored offensive value of 8 is written as "2".
                editor.putString("Net_minTeammateOffensiveValue_", "" + configuration.getMinClassicOffensive() / 4);
                // The method number is rebuilt from the flags in the order master trump, aces, odd
                // and pair, so if several flags were set, the first one found wins; with none set,
                // "1" is written.
                if (configuration.isMasterTrumpBetConfiguration()) {
                    editor.putString("Net_aiBetMethod", "2");
                } else if (configuration.isAcesBetConfiguration()) {
                    editor.putString("Net_aiBetMethod", "3");
                } else if (configuration.isOddAndPairBetConfiguration()) {
                    editor.putString("Net_aiBetMethod", "4");
                } else {
                    editor.putString("Net_aiBetMethod", "1");
                }
                editor.putString("Net_lonelyJallalorCard", "" + configuration.getLonelyJallalor());
                editor.putString("Net_AITeammateLevel", "" + configuration.getAiLevel());
                // apply() commits to memory at once and writes to disk in the background.
                editor.apply();
                // The bot is configured only after the preferences hold the new values.
                activity.configureBot(this.seatIndex, configuration);
            }
            // Reached even when the activity is gone, so validate always closes the dialog.
            this.dismiss();
            return;
        }
        if (id == R.id.cancel) {
            // cancel() rather than dismiss(), so any cancel listener set on the dialog runs.
            this.cancel();
            return;
        }
        this.handleHelpRules(view);
    }

    /**
     * Registered only on the bet method spinner in the coinche layout: position 3 (odd and pair)
     * shows the offensive mode row, and every other position hides it.
     */
    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        if (position == 3) {
            this.findViewById(R.id.offensiveModeRow).setVisibility(View.VISIBLE);
            return;
        }
        this.findViewById(R.id.offensiveModeRow).setVisibility(View.GONE);
    }

    @Override
    public final boolean onLongClick(View view) {
        // Shows a toast near the pressed view. It reads "game details" when the detail tab is
        // visible, otherwise "update rules" if the activity allows it, otherwise "show rules";
        // true marks the long click as consumed.
        if (view.getId() == R.id.showRulesMenu) {
            AbstractMultiplayerJallalorActivity activity = (AbstractMultiplayerJallalorActivity)this.activityRef.get();
            if (activity == null) {
                // With no activity, the long click is left unconsumed.
                return false;
            }
            int textRes = R.string.showRules;
            View detailTab = this.findViewById(R.id.serverGameDetailPlayerTab);
            if (detailTab != null && detailTab.getVisibility() == View.VISIBLE) {
                textRes = R.string.showGameDetails;
            } else if (activity.canUpdateRules()) {
                textRes = R.string.updateRules;
            }
            JallalorUtils.showToastNearView(view, textRes);
            return true;
        }
        return false;
    }

    /**
     * Nothing to change when the spinner loses its selection.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }

    @Override
    public final void show() {
        AIConfiguration configuration = this.aiConfiguration;
        AbstractMultiplayerJallalorActivity activity = (AbstractMultiplayerJallalorActivity)this.activityRef.get();
        // Without the activity, the dialog is never shown.
        if (activity == null) {
            return;
        }
        if (activity.getLocalSeatIndex() == 1) {
            // The content view must be set before any findViewById call below, since each layout
            // has its own set of views.
            this.setContentView(R.layout.multi_dialog_ai_configuration_regular);
            this.findViewById(R.id.lonelyCardLabel).setOnClickListener(this);
            this.findViewById(R.id.aiCallLabel).setOnClickListener(this);
            this.findViewById(R.id.lonelyCardLabel).setOnClickListener(this);
            this.findViewById(R.id.aiAlwaysStartTrumpWhenTeammateTookLabel).setOnClickListener(this);
            ((Spinner)this.findViewById(R.id.tookRisk)).setSelection(configuration.getMinClassicOffensive() / 4);
            ((Spinner)this.findViewById(R.id.lonelyJallalorCard)).setSelection(configuration.getLonelyJallalor() - 1);
            ((CheckBox)this.findViewById(R.id.aiAlwaysStartTrumpWhenTeammateTook)).setChecked(configuration.isShouldStartAtTrumpIfTeammateTook());
        } else {
            // Coinche layout: more checkboxes and the bet method spinner.
            this.setContentView(R.layout.multi_dialog_ai_configuration_coinche);
            this.findViewById(R.id.lonelyCardLabel).setOnClickListener(this);
            // The offensive mode and risky start checkboxes also route their clicks to onClick,
            // which sends them to handleHelpRules.
            this.findViewById(R.id.offensiveMode).setOnClickListener(this);
            this.findViewById(R.id.riskyStart).setOnClickListener(this);
            this.findViewById(R.id.aiCallLabel).setOnClickListener(this);
            this.findViewById(R.id.aiBetMethodLabel).setOnClickListener(this);
            this.findViewById(R.id.aiAllowToBet90OrMoreWithout34Label).setOnClickListener(this);
            this.findViewById(R.id.aiAllowToOverTakeOn80WithAsThirdLabel).setOnClickListener(this);
            this.findViewById(R.id.aiShouldAnnounceLonelyNineLabel).setOnClickListener(this);
            this.findViewById(R.id.aiShouldConsiderSecondTeammateAnnounceAs90Label).setOnClickListener(this);
            this.findViewById(R.id.aiShouldFollowCallOnlyIfAsIsAnnouncedLabel).setOnClickListener(this);
            this.findViewById(R.id.aiShouldStartSmallTrumpIfTeammateHasNineLabel).setOnClickListener(this);
            this.findViewById(R.id.aiShouldStartWithTrumpWhenTeammateBet80Label).setOnClickListener(this);
            ((Spinner)this.findViewById(R.id.aiBetMethod)).setOnItemSelectedListener(this);
            ((Spinner)this.findViewById(R.id.lonelyJallalorCard)).setSelection(configuration.getLonelyJallalor() - 1);
            ((CheckBox)this.findViewById(R.id.aiShouldAnnounceLonelyNine)).setChecked(configuration.isShouldAnnounceLonely9());
            ((CheckBox)this.findViewById(R.id.aiShouldStartSmallTrumpIfTeammateHasNine)).setChecked(configuration.isShouldStartSmallTrumpIfTeammateHasNine());
            ((CheckBox)this.findViewById(R.id.aiShouldOnlyAnnounceAsOnThirdTurn)).setChecked(configuration.isShouldOnlyAnnounceAsOnThirdTurn());
            ((CheckBox)this.findViewById(R.id.aiAllowToBet90OrMoreWithout34)).setChecked(configuration.isAllowToBet90OrMoreWithout34());
            ((CheckBox)this.findViewById(R.id.aiAllowToOverTakeOn80WithAsThird)).setChecked(configuration.allowToOverTakeOn80WithAsThird());
            ((CheckBox)this.findViewById(R.id.aiShouldStartWithTrumpWhenTeammateBet80)).setChecked(configuration.isShouldStartWithTrumpWhenTeammateBet80());
            ((CheckBox)this.findViewById(R.id.aiShouldConsiderSecondTeammateAnnounceAs90)).setChecked(configuration.isShouldConsiderSecondTeammateAnnounceAs90());
            ((CheckBox)this.findViewById(R.id.aiShouldFollowCallOnlyIfAsIsAnnounced)).setChecked(configuration.isShouldFollowCallOnlyIfAnnounced());
            ((CheckBox)this.findViewById(R.id.offensiveMode)).setChecked(configuration.isOffensiveMode());
            ((CheckBox)this.findViewById(R.id.riskyStart)).setChecked(configuration.isStartMoreRisky());
            // Spinner position of the bet method: 0 default, 1 master trump, 2 aces, 3 odd and pair
            int betMethodPosition = configuration.isOddAndPairBetConfiguration() ? 3 :
                    (configuration.isAcesBetConfiguration() ? 2 :
                            (configuration.isMasterTrumpBetConfiguration() ? 1 : 0));
            // Position 2 (aces) hides the risky start row, in line with validate forcing risky
            // start off for that method.
            this.findViewById(R.id.riskyStartRow).setVisibility(betMethodPosition == 2 ? View.GONE : View.VISIBLE);
            ((Spinner)this.findViewById(R.id.aiBetMethod)).setSelection(betMethodPosition);
        }
        // Both layouts contain validate, cancel, aiLevel and aiCall, so these views are wired
        // after the layout choice.
        this.findViewById(R.id.validate).setOnClickListener(this);
        ((Spinner)this.findViewById(R.id.aiLevel)).setSelection(configuration.getAiLevel());
        ((Spinner)this.findViewById(R.id.aiCall)).setSelection(configuration.getCallManagement());
        this.findViewById(R.id.cancel).setOnClickListener(this);
        // Touches outside the dialog no longer close it, so the settings are closed only through
        // validate or cancel, or the back key.
        this.setCanceledOnTouchOutside(false);
        // The platform show runs last, once the content and listeners are in place.
        super.show();
    }

    /**
     * Only applies the theme; the public fields are set by the caller afterwards.
     */
    public AIConfigurationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
