/*
 * Lets the player pick a game type and its rules in a dialog, restores those choices from the
 * default shared preferences when shown, and turns them into a running game. show() wires every
 * widget to this object and restores selections; spinner callbacks then keep rows and checkboxes
 * consistent through updateRowsForGameType, toggleRowVisibility and updateAnnouncementsCheckBox.
 * startGame reads the widgets and many more preferences into a GameRules object with per-seat AI
 * configurations built by applyAiConfiguration, installs a new controller and four players on the
 * activity's game view, and deals. Game-type positions 7 and 8 instead rebuild a game from a saved
 * file or a pasted log and resume it. The activity is held weakly, and show, onClick,
 * onItemSelected and onKey do nothing once it is gone.
 */
package app.jallalor.dialog2;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.AbstractJallalorApplication;
import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.ctrl.coinche.CoincheGameCtrl;
import com.valtavik.jallalor.ctrl.coinche.StephanoiseCoincheGameCtrl;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.utils.AndFilenameFilter;
import com.valtavik.jallalor.utils.NamedFile;
import com.valtavik.library.view.CustomSpinnerSelection;
import com.jallalor.base.R;

import app.achievements.AchievementStats;
import ads.AdsManager;
import app.jallalor.advice.AuctionAdvisor;
import app.jallalor.util.JallalorUtils;
import app.compat.ViewCompatHelper;
import storage.StatsExporter;
import listener.GameListener;
import app.jallalor.platform.OptionsUtils;
import jallalor.stats.StatsTask;
import tasks.TaskRunner;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorGameView2;
import app.jallalor.ui2.CoincheBidView;
import app.jallalor.ui2.CoincheGameView;
import app.util.ActionUtils;
import app.util.DialogTheme;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

/**
 * Modal start screen for a new game. It implements the click, check, spinner-selection and key
 * listener interfaces itself, so every widget wired in show() reports back to this one object, and
 * each handler branches on the widget id.
 */
public final class StartGameDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, View.OnKeyListener
{
	/**
	 * Game type spinner. Its position selects the variant throughout this class: 0, 2 and 4
	 * coinche-style views, 5 the Stephanoise bid view, 1, 3 and 6 the classic view, 7 a saved game
	 * and 8 a pasted log. It is assigned in show(), so it is null before that.
	 */
	public CustomSpinnerSelection gameTypeSelection;
	/**
	 * Win condition spinner: position 0 plays to a point total and position 1 to a number of
	 * turns; show() resets any stored value above 1 to 0.
	 */
	public Spinner winTypeSpinner;
	/**
	 * Checked automatically by onCheckedChanged and by odd pass-condition picks, and cleared by
	 * updateAnnouncementsCheckBox; assigned in show().
	 */
	public CheckBox announcementsCheckBox;
	public CheckBox cancelAllowedCheckBox;
	/**
	 * Pass condition spinner. updateRowsForGameType rebuilds its adapter for each game type, and
	 * startGame reads odd positions as passing with announcements.
	 */
	public Spinner passConditionSpinner;
	/**
	 * Limit rows switched by toggleRowVisibility, so only the limit that matches the win type can
	 * be edited.
	 */
	public View maxPointsRow;
	public View turnNumberRow;
	/**
	 * Weak link to the owning activity. show(), onClick, onItemSelected and onKey fetch it on
	 * every call and do nothing when it has been cleared.
	 */
	public final WeakReference activityRef;
	/**
	 * Default shared preferences of the application context; every rule and option here is read
	 * from and written to this one store.
	 */
	public final SharedPreferences prefs;

	public StartGameDialog(final JallalorActivity activity)
	{
		// Uses a transparent holo dialog theme and applies fullscreen window flags before any
		// content is set.
		super(activity, DialogTheme.ThemeHoloTransparent);
		PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext());
		ViewCompatHelper.applyFullscreenFlags(this.getWindow());
		// Feature 1 is Window.FEATURE_NO_TITLE. Window features must be requested before
		// setContentView, or the call throws.
		this.getWindow().requestFeature(1);
		// Colour 0 is fully transparent, so only the layout's own background shows.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.setContentView(R.layout.startgame_dialog);
		// Held weakly so the dialog does not keep a destroyed activity in memory.
		this.activityRef = new WeakReference(activity);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		WindowManager.LayoutParams params = this.getWindow().getAttributes();

		// Orientation 2 is landscape. On a landscape display under 500 pixels high, gravity 48
		// (Gravity.TOP) and a zero vertical margin place the dialog against the top edge.
		if(this.getContext().getResources().getConfiguration().orientation == 2 && ViewCompatHelper.getDisplaySize(activity.getWindowManager().getDefaultDisplay()).y < 500)
		{
			params.gravity = 48;
			params.verticalMargin = 0;
		}

	}

	/**
	 * Copies one seat's AI options onto configuration. Most arguments map one to one to a setter.
	 * neverPlayLonely9 is inverted, minOffensiveUnits is scaled by 4 (1 becomes 4), and
	 * betCalculationMethod picks the bet model. The AI version is always set to 1, and playing
	 * master cards is always preferred. Callers pass arguments by position, so each value lands in
	 * whatever slot it occupies.
	 */
	public static void applyAiConfiguration(final AIConfiguration configuration, final int callManagement, final int tasaCallManagement, final boolean shouldStartHigherTrump, final boolean allowToOverTakeOn80WithAsThird, final boolean shouldStartSmallTrumpIfTeammateHasNine, final boolean allowToBet90OrMoreWithout34, final boolean shouldOnlyAnnounceAsOnThirdTurn, final boolean shouldStartWithTrumpWhenTeammateBet80, final boolean shouldConsiderSecondTeammateAnnounceAs90, final boolean shouldStartAtTrumpIfTeammateTook, final boolean shouldAnnounceLonely9, final boolean shouldFollowCallOnlyIfAnnounced, final int aiLevel, final boolean shouldCoincheMoreOnGameFinishing, final boolean shouldNotOvercoincheAtTheEnd, final int lonelyJallalor, final boolean shouldAnnounceAcesIfAnnounceIs110Ormore, final int betCalculationMethod, final boolean offensiveMode, final int minOffensiveUnits, final boolean stephanoiseCoincheAnnounceTwoAcesWithNoTrump, final boolean neverPlayLonely9, final boolean shouldNotMakeTeammateCut, final boolean startMoreRisky, final boolean secureFull, final boolean shouldAStartHighTrumpOnOpponentTook, final boolean shouldAnnounceStrictly, final boolean dontOverBetOn90WithoutTrump, final boolean preferGoBackToLastColorOnDefense, final boolean reduceCouleursChanges, final boolean stephanoiseCoincheStartTrumpOn80)
	{
		configuration.setAiVersion(1);
		configuration.setPreferToPlayMaster(true);
		configuration.setReduceChangingColor(reduceCouleursChanges);
		configuration.setAllowToOverTakeOn80WithAsThird(allowToOverTakeOn80WithAsThird);
		configuration.setShouldStartSmallTrumpIfTeammateHasNine(shouldStartSmallTrumpIfTeammateHasNine);
		configuration.setAllowToBet90OrMoreWithout34(allowToBet90OrMoreWithout34);
		configuration.setShouldOnlyAnnounceAsOnThirdTurn(shouldOnlyAnnounceAsOnThirdTurn);
		configuration.setShouldStartWithTrumpWhenTeammateBet80(shouldStartWithTrumpWhenTeammateBet80);
		configuration.setShouldConsiderSecondTeammateAnnounceAs90(shouldConsiderSecondTeammateAnnounceAs90);
		configuration.setShouldStartWithTrumpWhenTeammateBet80(shouldStartWithTrumpWhenTeammateBet80);
		configuration.setShouldStartAtTrumpIfTeammateTook(shouldStartAtTrumpIfTeammateTook);
		configuration.setShouldAnnounceLonely9(shouldAnnounceLonely9);
		configuration.setShouldFollowCallOnlyIfAnnounced(shouldFollowCallOnlyIfAnnounced);
		configuration.setCallManagement(callManagement);
		configuration.setTASACallManagement(tasaCallManagement);
		configuration.setAiLevel(aiLevel);
		configuration.setStephanoiseCoincheStartTrumpOn80(stephanoiseCoincheStartTrumpOn80);
		// The preference is the negation of the setting
		configuration.setShouldPlayLonely9(!neverPlayLonely9);
		configuration.setShouldStartHigherTrump(shouldStartHigherTrump);
		configuration.setShouldCoincheMoreOnGameFinishing(shouldCoincheMoreOnGameFinishing);
		configuration.setShouldNotOverBetAtTheEnd(shouldNotOvercoincheAtTheEnd);
		configuration.setLonelyJallalor(lonelyJallalor);
		configuration.setShouldAnnounceAcesIfAnnounceIs110Ormore(shouldAnnounceAcesIfAnnounceIs110Ormore);
		configuration.setStephanoiseCoincheAnnounceTwoAcesWithNoTrump(stephanoiseCoincheAnnounceTwoAcesWithNoTrump);
		configuration.setShouldNotMakeTeammateCut(shouldNotMakeTeammateCut);
		configuration.setStartMoreRisky(startMoreRisky);
		// The stored value is in units of 4; e.g. the default preference 1 yields 4.
		configuration.setMinClassicOffensive(minOffensiveUnits * 4);
		configuration.setSecureFull(secureFull);
		configuration.setStartHighTrumpOnOpponent82(shouldAStartHighTrumpOnOpponentTook);
		configuration.setShouldAnnounceStrictly(shouldAnnounceStrictly);
		configuration.setDontOverBetOn90WithoutTrump(dontOverBetOn90WithoutTrump);
		configuration.setPreferGoBackToLastColorOnDefense(preferGoBackToLastColorOnDefense);

		// 1 keeps the default model and sets offensive mode; 2 adds the master-trump model; 3 sets
		// the aces model without touching offensive mode; 4 sets the odd-and-pair model. Any other
		// value leaves the bet model and offensive mode as they were.
		if(betCalculationMethod == 1)
		{
			configuration.setOffensiveMode(offensiveMode);
		}
		else if(betCalculationMethod == 2)
		{
			configuration.setMasterTrumpBetConfiguration(true);
			configuration.setOffensiveMode(offensiveMode);
		}
		else if(betCalculationMethod == 3)
		{
			configuration.setAcesBetConfiguration(true);
		}
		else if(betCalculationMethod == 4)
		{
			configuration.setOddAndPairBetConfiguration(true);
			configuration.setOffensiveMode(offensiveMode);
		}

	}

	/**
	 * Shows the point-limit row for win type 0 and the turn-count row for any other win type.
	 * Saved-game and log entries (item ids 7 and 8, which equal their positions with an
	 * ArrayAdapter) hide both rows, since startGame reads neither field for them.
	 */
	public static void toggleRowVisibility(final Spinner gameType, final View maxPointsRow, final View turnNumberRow, final int winTypePosition)
	{
		if(gameType.getSelectedItemId() != 7L && gameType.getSelectedItemId() != 8L)
		{
			if(winTypePosition == 0)
			{
				maxPointsRow.setVisibility(View.VISIBLE);
				turnNumberRow.setVisibility(View.GONE);
			}
			else
			{
				turnNumberRow.setVisibility(View.VISIBLE);
				maxPointsRow.setVisibility(View.GONE);
			}

		}
		else
		{
			turnNumberRow.setVisibility(View.GONE);
			maxPointsRow.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds the game view for the selected game type. Positions 0, 2 and 4 give a CoincheGameView
	 * with modes 2, 3 and 4; position 5 gives a CoincheBidView with mode 5; positions 3 and 6 give
	 * a JallalorGameView2 with modes 0 and 11; position 1 and any other position except 7 and 8
	 * give a JallalorGameView2 with mode 1. Positions 7 and 8 rebuild a controller from stored
	 * text and wrap it in the view that matches its class. Returns null when the spinner is absent
	 * or no controller could be built.
	 */
	public final JallalorGameView2 createGame(final JallalorActivity activity)
	{
		JallalorGameView2 game = null;
		CustomSpinnerSelection gameSelection = this.findViewById(R.id.gameType);
		if(gameSelection != null)
		{
			int selectedItemPosition = gameSelection.getSelectedItemPosition();
			int SILENT_TAG = ActionUtils.SILENT_TAG;
			if(gameSelection.getSelectedItemPosition() == 0)
			{
				game = new CoincheGameView(activity.gameFragment, 2);
			}
			else if(gameSelection.getSelectedItemPosition() == 2)
			{
				game = new CoincheGameView(activity.gameFragment, 3);
			}
			else if(gameSelection.getSelectedItemPosition() == 3)
			{
				game = new JallalorGameView2(activity.gameFragment, 0);
			}
			else if(gameSelection.getSelectedItemPosition() == 6)
			{
				game = new JallalorGameView2(activity.gameFragment, 11);
			}
			else if(gameSelection.getSelectedItemPosition() == 4)
			{
				game = new CoincheGameView(activity.gameFragment, 4);
			}
			else if(gameSelection.getSelectedItemPosition() == 5)
			{
				game = new CoincheBidView(activity.gameFragment, 5);
			}
			else if(gameSelection.getSelectedItemPosition() != 8 && gameSelection.getSelectedItemPosition() != 7)
			{
				game = new JallalorGameView2(activity.gameFragment, 1);
			}
			else
			{
				// Position 8 loads a pasted game log, position 7 a saved game file
				GameCtrl gameCtrl = null;
				if(gameSelection.getSelectedItemPosition() == 8)
				{
					EditText textView = this.findViewById(R.id.debugGameText);
					// Parses the text pasted into the debug field; updateRowsForGameType prefills
					// that field from the clipboard.
					gameCtrl = AuctionAdvisor.createGameFromLog(activity, textView.getText().toString(), false);
				}
				else
				{
					int listGames = R.id.listGames;
					if(this.findViewById(listGames) != null)
					{
						// refreshSavedGames disables the start button whenever this list is empty.
						Spinner list = this.findViewById(listGames);
						NamedFile selectedItem = (NamedFile) list.getSelectedItem();
						gameCtrl = AuctionAdvisor.createGameFromLogText(activity, selectedItem.file.getAbsolutePath(), false);
					}
				}

				if(gameCtrl != null)
				{
					// Stephanoise controllers are tested first and get the bid view. Other coinche
					// controllers get CoincheGameView, and every other controller gets the classic
					// view.
					if(gameCtrl instanceof StephanoiseCoincheGameCtrl)
					{
						game = new CoincheBidView(activity.gameFragment, (StephanoiseCoincheGameCtrl) gameCtrl);
					}
					else if(gameCtrl instanceof CoincheGameCtrl)
					{
						game = new CoincheGameView(activity.gameFragment, (CoincheGameCtrl) gameCtrl);
					}
					else
					{
						game = new JallalorGameView2(activity.gameFragment, gameCtrl);
					}
				}
			}
		}

		return game;
	}

	/**
	 * Returns the stored boolean, or defaultValue when the read throws, e.g. a ClassCastException
	 * because the key holds a value of another type.
	 */
	public final boolean getBooleanPref(final String prefName, final boolean defaultValue)
	{
		boolean retval;
		try
		{
			retval = this.prefs.getBoolean(prefName, defaultValue);
		}
		catch(Exception e)
		{
			retval = defaultValue;
		}

		return retval;
	}

	/**
	 * Note the argument order: the default comes first, then the key. Any read error, such as the
	 * key holding a string, yields defValue.
	 */
	public final int getIntPref(final int defValue, final String prfName)
	{
		int prefValue = defValue;
		try
		{
			prefValue = this.prefs.getInt(prfName, defValue);
		}
		catch(Exception e)
		{
			;
		}

		return prefValue;
	}

	/**
	 * Logs and swallows any exception from the base dismissal, so startGame and other callers
	 * never fail at their last step.
	 */
	@Override
	public final void dismiss()
	{
		try
		{
			super.dismiss();
		}
		catch(Exception e)
		{
			Log.e("StartGameDialog", "Cannot dismiss start game dialog", e);
		}

	}

	/**
	 * Reads an integer kept as a string. With default 2 and a stored "3" it returns 3. A missing
	 * key parses the default back. Text that does not parse, or a key holding a non-string,
	 * returns defaultValue.
	 */
	public final int getIntPrefFromString(final int defaultValue, final String prefName)
	{
		int value = defaultValue;

		try
		{
			value = Integer.parseInt(this.prefs.getString(prefName, "" + defaultValue));
		}
		catch(Exception e)
		{
			;
		}

		return value;
	}

	/**
	 * Registered only on the classic pass-with-announcements box in show(). Passing with
	 * announcements needs announcements on, so checking that box checks announcements too;
	 * unchecking it changes nothing.
	 */
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		if(isChecked)
		{
			this.announcementsCheckBox.setChecked(true);
		}

	}

	/**
	 * Routes button taps by view id; does nothing once the activity is gone.
	 */
	@Override
	public final void onClick(final View v)
	{
		JallalorActivity activity = (JallalorActivity) this.activityRef.get();
		if(activity != null)
		{
			int id = v.getId();
			if(id == R.id.helpImage)
			{
				MessageDialog dialog;
				String lang = OptionsUtils.getLanguageCode();
				String title = activity.getString(R.string.helpDialog, activity.getString(R.string.app_name));
				// The help page path is per language inside the app assets, built from the current
				// language code.
				String url = "file:///android_asset/" + lang + "/" + "help" + "/" + "startGameOptions.html";
				dialog = new MessageDialog(activity, url, title, this.getBooleanPref("fullscreen", false));
				// The help dialog is handed to the activity to display, and this dialog stays
				// open.
				activity.setCurrentDialog(dialog);
				activity.refreshUi();
			}
			else if(id == R.id.startButton)
			{
				this.startGame(activity);
			}
			else if(id == R.id.deleteButton)
			{
				// Delete only applies to the saved-game list at position 7; the button is hidden
				// for every other type.
				if(this.gameTypeSelection.getSelectedItemPosition() == 7)
				{
					String msg;
					Spinner savedFile = this.findViewById(R.id.listGames);
					File savedGame = ((NamedFile) savedFile.getSelectedItem()).file;
					// On success the list is rebuilt, which also disables start and delete when no
					// file is left. Either way, a toast names the file.
					if(savedGame.delete())
					{
						msg = this.getContext().getString(R.string.fileDeleted, savedGame.getName());
						this.refreshSavedGames();
					}
					else
					{
						msg = this.getContext().getString(R.string.fileNotDeleted, savedGame.getName());
					}

					Toast.makeText(this.getContext(), msg, Toast.LENGTH_SHORT).show();
				}
			}
			else if(id == R.id.closeButton)
			{
				this.cancel();
			}
			else if(id == R.id.maxPoints)
			{
				((EditText) v).endBatchEdit();
			}
			else if(id == R.id.moreRulesLink)
			{
				// Stores the current choices before opening the rules options screen, so they are
				// not lost; this class's simple name is passed to openOptions along with the rules
				// key.
				this.savePreferences();
				OptionsUtils.openOptions(activity, "rulesPref", StartGameDialog.class.getSimpleName());
			}

		}
	}

	/**
	 * Keeps dependent widgets consistent with each spinner change; ignored once the activity is
	 * gone.
	 */
	@Override
	public final void onItemSelected(final AdapterView parent, final View view, final int position, final long id)
	{
		JallalorActivity activity = (JallalorActivity) this.activityRef.get();
		if(activity != null)
		{
			int resId = parent.getId();
			if(resId == R.id.passCondition)
			{
				// Odd pass-condition ids are the variants that pass with announcements, as
				// startGame also reads them, so announcements are switched on when both widgets
				// are visible (0 is View.VISIBLE). E.g. id 3 checks the box; id 2 leaves it alone.
				if(id % 2 == 1L)
				{
					if(this.passConditionSpinner.getVisibility() == 0 && this.announcementsCheckBox != null && this.announcementsCheckBox.getVisibility() == 0)
					{
						this.announcementsCheckBox.setChecked(true);
					}
				}
			}
			else if(resId == R.id.markOnlyBet)
			{
				this.updateAnnouncementsCheckBox();
			}
			else if(resId == R.id.gameType)
			{
				// Rows are recomputed for the new type first. The limit rows are then chosen from
				// the current win type, which also hides both rows for positions 7 and 8.
				this.updateRowsForGameType(position);
				toggleRowVisibility(this.gameTypeSelection, this.maxPointsRow, this.turnNumberRow, (int) this.winTypeSpinner.getSelectedItemId());
			}
			else if(resId == R.id.winType)
			{
				// Uses the newly selected position directly rather than re-reading the spinner.
				toggleRowVisibility(this.gameTypeSelection, this.maxPointsRow, this.turnNumberRow, position);
			}

		}
	}

	@Override
	public final void onNothingSelected(final AdapterView parent)
	{
	}

	/**
	 * Key 66 is KEYCODE_ENTER, which hides the soft keyboard for the focused field. The method
	 * always returns false, so the event still reaches the view's default handling.
	 */
	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event)
	{
		JallalorActivity activity = (JallalorActivity) this.activityRef.get();
		boolean consumed = false;
		if(activity != null)
		{
			if(keyCode == 66)
			{
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}

		return consumed;
	}

	/**
	 * True for positions 0, 2 and 4. These are the types whose mark-only-bet choice
	 * savePreferences stores and startGame uses for markBet and onlyTakerBet.
	 */
	public final boolean isStandardGameType()
	{
		CustomSpinnerSelection gameTypeSpinner = this.findViewById(R.id.gameType);
		return gameTypeSpinner.getSelectedItemPosition() == 0 || gameTypeSpinner.getSelectedItemPosition() == 2 || gameTypeSpinner.getSelectedItemPosition() == 4;
	}

	/**
	 * Writes the current widget state with apply(), so the write is asynchronous. Keys depend on
	 * the type: classic types store a boolean for passing with announcements, other types store
	 * the pass position as a string, and position 5 uses its own key. Saved-game and log positions
	 * are never stored as the type, so the next show() does not reopen on them.
	 */
	public final void savePreferences()
	{
		CustomSpinnerSelection gameTypeSpinner = this.findViewById(R.id.gameType);
		int gameTypeRefactored = gameTypeSpinner.getSelectedItemPosition();
		SharedPreferences.Editor editor = this.prefs.edit();
		CheckBox announcments = this.findViewById(R.id.announcements);
		editor.putBoolean("R.id.announcements", announcments.isChecked());
		String passStr;
		// Positions 1, 3 and 6 use the classic checkbox instead of the pass-condition spinner.
		if(gameTypeRefactored != 1 && gameTypeRefactored != 3 && gameTypeRefactored != 6)
		{
			Spinner passCondition = this.findViewById(R.id.passCondition);
			passStr = "passConditionRule";
			if(gameTypeRefactored == 5)
			{
				passStr = "passConditionStephanoiseRule";
			}

			// Stored as a string; updateRowsForGameType reads it back through getIntPrefSafe under
			// the same key.
			editor.putString(passStr, Integer.toString(passCondition.getSelectedItemPosition()));
		}
		else
		{
			editor.putBoolean("passWithAnnouncesClassic", ((CheckBox) this.findViewById(R.id.passWithAnnouncementsClassic)).isChecked());
		}

		Spinner markOnlyBet = this.findViewById(R.id.markOnlyBet);
		if(this.isStandardGameType())
		{
			editor.putString("betPointScoreRule", Integer.toString(markOnlyBet.getSelectedItemPosition()));
		}
		// The cancel option is saved only while its row is shown, so types that hide the row, such
		// as position 5, keep the previous value.
		if(this.findViewById(R.id.cancelAllowedRow).getVisibility() == 0)
		{
			editor.putBoolean("lessThan11PtsShouldCancel", this.cancelAllowedCheckBox.isChecked());
		}
		EditText maxPoints = this.findViewById(R.id.maxPoints);
		// An empty field leaves the stored limit untouched.
		if(!TextUtils.isEmpty(maxPoints.getText()))
		{
			editor.putString("gamePoints", maxPoints.getText().toString());
		}
		EditText turnNumber = this.findViewById(R.id.turnNumber);
		if(!TextUtils.isEmpty(turnNumber.getText()))
		{
			int max = 12;
			try
			{
				// Unparseable text stores the default of 12 turns instead of keeping the old
				// value.
				max = Integer.parseInt(turnNumber.getText().toString());
			}
			catch(NumberFormatException e)
			{
				Log.w("StartGameDialog", "cannot parse number : " + turnNumber.getText().toString());
			}

			editor.putInt("R.id.turnNumber", max);
		}
		if(gameTypeRefactored < 7)
		{
			// Only real game types (below 7) become the next default. Both the raw position and
			// the swapped rule value are written, and show() prefers the rule value. E.g. position
			// 0 writes "1" to gameTypeRules, position 1 writes "0", and position 5 writes "5".
			editor.putInt("R.id.gameType", gameTypeRefactored);
			// The stored rule value swaps positions 0 and 1
			editor.putString("gameTypeRules", Integer.toString(gameTypeRefactored == 0 ? 1 : (gameTypeRefactored == 1 ? 0 : gameTypeRefactored)));
		}

		Spinner winTypeSpinner = this.findViewById(R.id.winType);
		editor.putInt("R.id.winType", winTypeSpinner.getSelectedItemPosition());
		// The all-trump choice is stored only for positions 0, 1, 2, 7 and 8. startGame forces
		// all-trump on for 3, 4 and 6 and off for 5 whatever the box says.
		if(gameTypeRefactored != 4 && gameTypeRefactored != 6 && gameTypeRefactored != 3 && gameTypeRefactored != 5)
		{
			announcments = this.findViewById(R.id.allTrumpNoTrump);
			editor.putBoolean("allTrumpRule", announcments.isChecked());
		}

		editor.apply();

	}

	/**
	 * Puts a stored integer into the field, accepting both storage forms. It first tries a string
	 * such as "1500", which is how savePreferences writes gamePoints. If that read or parse
	 * throws, it tries an int, which is how savePreferences writes R.id.turnNumber. If both fail,
	 * the field shows defaultValue.
	 */
	public final void loadIntoText(final EditText editText, final String key, final int defaultValue)
	{
		int value = defaultValue;

		try
		{
			value = Integer.parseInt(this.prefs.getString(key, Integer.toString(defaultValue)));
		}
		catch(Exception e)
		{
			try
			{
				// A key holding an int makes getString throw, so R.id.turnNumber is read here;
				// e.g. a stored 10 reaches the field as "10".
				value = this.prefs.getInt(key, defaultValue);
			}
			catch(Exception e2)
			{
				;
			}
		}

		editText.setText(Integer.toString(value));
	}

	/**
	 * Wires the widgets and restores saved choices. It then either shows the dialog or, when
	 * showStartDialog is false, starts a game at once without showing it. Spinner adapters are set
	 * before their selections, since a selection needs items to select.
	 */
	@Override
	public final void show()
	{
		JallalorActivity activity = (JallalorActivity) this.activityRef.get();
		if(activity != null)
		{
			ImageView helpImage = this.findViewById(R.id.helpImage);
			if(helpImage != null)
			{
				helpImage.setOnClickListener(this);
			}

			this.winTypeSpinner = this.findViewById(R.id.winType);
			ArrayAdapter adapter = ArrayAdapter.createFromResource(this.getContext(), R.array.winType, R.layout.spinner_dropdown_white_item);
			adapter.setDropDownViewResource(R.layout.spinner_white_style);
			this.winTypeSpinner.setAdapter(adapter);
			this.gameTypeSelection = this.findViewById(R.id.gameType);
			int gameTypeLabels = R.array.gameTypeLabels;

			// When showDebugPrefs is set, the type spinner uses a separate debug label array.
			if(activity.getBooleanPref("showDebugPrefs", false))
			{
				gameTypeLabels = R.array.gameTypeLabelsDebug;
			}

			adapter = ArrayAdapter.createFromResource(this.getContext(), gameTypeLabels, R.layout.spinner_dropdown_white_item);
			adapter.setDropDownViewResource(R.layout.spinner_white_style);
			this.gameTypeSelection.setAdapter(adapter);
			EditText maxPoints = this.findViewById(R.id.maxPoints);
			EditText turnNumber = this.findViewById(R.id.turnNumber);
			this.maxPointsRow = this.findViewById(R.id.maxPointsRow);
			this.turnNumberRow = this.findViewById(R.id.turnNumberRow);
			this.cancelAllowedCheckBox = this.findViewById(R.id.cancelAllowed);
			Spinner markOnlyBet = this.findViewById(R.id.markOnlyBet);
			this.announcementsCheckBox = this.findViewById(R.id.announcements);
			CheckBox allTrumps = this.findViewById(R.id.allTrumpNoTrump);
			CheckBox passClassic = this.findViewById(R.id.passWithAnnouncementsClassic);
			this.passConditionSpinner = this.findViewById(R.id.passCondition);
			markOnlyBet.setOnItemSelectedListener(this);
			this.gameTypeSelection.setOnItemSelectedListener(this);
			this.winTypeSpinner.setOnItemSelectedListener(this);
			this.findViewById(R.id.closeButton).setOnClickListener(this);
			this.findViewById(R.id.deleteButton).setOnClickListener(this);
			this.findViewById(R.id.startButton).setOnClickListener(this);
			// The legacy int key supplies the default for betPointScoreRule, which the activity
			// reads with getIntPrefSafe; the result positions the mark spinner.
			int markOnlyId = this.getIntPref(0, "R.id.markOnlyBet");
			markOnlyId = activity.getIntPrefSafe(markOnlyId, "betPointScoreRule");
			markOnlyBet.setSelection(markOnlyId);
			// The type is restored from gameTypeRules when present, otherwise from the legacy int
			// position, and falls back to 1 when neither exists. E.g. gameTypeRules "0" selects
			// position 1, "1" selects 0, and "4" selects 4.
			int gameTypeRefactored = this.getIntPref(-1, "R.id.gameType");
			int refactoredSetting = this.getIntPrefFromString(-1, "gameTypeRules");
			if(refactoredSetting == -1)
			{
				if(gameTypeRefactored == -1)
				{
					gameTypeRefactored = 1;
				}
			}
			else
			{
				// The stored rule value swaps positions 0 and 1
				short gameType = -1;
				if(refactoredSetting == 0)
				{
					gameType = 1;
				}
				else if(refactoredSetting == 1)
				{
					gameType = 0;
				}

				if(gameType != -1)
				{
					refactoredSetting = gameType;
				}

				gameTypeRefactored = refactoredSetting;
			}

			this.gameTypeSelection.setSelection(gameTypeRefactored);
			// The item id equals the position for this ArrayAdapter, so the rows follow the
			// restored type.
			this.updateRowsForGameType((int) this.gameTypeSelection.getSelectedItemId());
			int winType = this.getIntPref(0, "R.id.winType");
			// Only two win types exist, so any larger stored value restarts at 0, the point limit.
			if(winType > 1)
			{
				winType = 0;
			}

			this.winTypeSpinner.setSelection(winType);
			this.announcementsCheckBox.setChecked(this.getBooleanPref("R.id.announcements", true));
			View allTrumpsRow = this.findViewById(R.id.allTrumpNoTrumpRow);
			this.gameTypeSelection.getSelectedItemPosition();
			allTrumpsRow.setVisibility(View.VISIBLE);

			allTrumps.setChecked(this.getBooleanPref("allTrumpRule", false));

			if(passClassic != null)
			{
				passClassic.setOnCheckedChangeListener(this);
			}

			// The defaults apply only when nothing parseable is stored: 1500 points and 12 turns.
			this.loadIntoText(maxPoints, "gamePoints", 1500);
			this.loadIntoText(turnNumber, "R.id.turnNumber", 12);
			this.findViewById(R.id.maxPoints).setOnClickListener(this);
			this.findViewById(R.id.maxPoints).setOnKeyListener(this);
			this.passConditionSpinner.setOnItemSelectedListener(this);
			this.cancelAllowedCheckBox.setChecked(this.getBooleanPref("lessThan11PtsShouldCancel", false));
			boolean passWithAnnoucements = this.getBooleanPref("R.id.passWithAnnouncementsClassic", true);
			// The classic pass box is checked only when announcements are on; its default comes
			// from an older key name.
			passClassic.setChecked(this.announcementsCheckBox.isChecked() && this.getBooleanPref("passWithAnnouncesClassic", passWithAnnoucements));
			this.findViewById(R.id.moreRulesLink).setOnClickListener(this);
			// Runs after all restores, so a stored combination that contradicts announcements is
			// corrected before display.
			this.updateAnnouncementsCheckBox();
			boolean showSettings = this.getBooleanPref("showStartDialog", true);
			// With the dialog disabled, the game starts straight from the stored choices.
			// startGame still calls dismiss on the never-shown dialog, and dismiss() swallows any
			// failure from that.
			if(!showSettings)
			{
				this.startGame(activity);
			}
			else
			{
				super.show();
				// Without a touchscreen, focusing Start lets a D-pad or keyboard user start the
				// game with one press.
				if(!JallalorUtils.hasTouchscreen(this.getContext()))
				{
					Window window = this.getWindow();
					window.findViewById(R.id.startButton).requestFocus();
				}

			}
		}
	}

	/**
	 * Visibility 8 is View.GONE. Hiding delete drops the weight sum from 3 to 2, so the two
	 * remaining buttons fill the row. It also re-enables start, which refreshSavedGames may have
	 * disabled for an empty list.
	 */
	public final void setButtonsVisibility(final int visibility)
	{
		this.findViewById(R.id.deleteButton).setVisibility(visibility);
		LinearLayout buttonsContainer = this.findViewById(R.id.buttonsContainer);
		if(visibility == 8)
		{
			buttonsContainer.setWeightSum(2);
			this.findViewById(R.id.startButton).setEnabled(true);
		}
		else
		{
			buttonsContainer.setWeightSum(3);
		}

	}

	/**
	 * Shows only the rows that apply to the game type at selectedPosition, then rebuilds the
	 * pass-condition list and restores its stored choice. The list choice follows the spinner's
	 * current position rather than the argument, and both callers pass the spinner's own
	 * selection. Position 1 disables the mark-only-bet spinner.
	 */
	public final void updateRowsForGameType(final int selectedPosition)
	{
		Spinner markOnlyBet = this.findViewById(R.id.markOnlyBet);
		markOnlyBet.setEnabled(selectedPosition != 1);
		// Classic (position 1): all-trump, announcements, classic pass, win type and cancel rows
		// are shown, with no pass-condition or mark row.
		if(selectedPosition == 1)
		{
			this.findViewById(R.id.allTrumpNoTrumpRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.announcementRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.passConditionRow).setVisibility(View.GONE);
			this.findViewById(R.id.markRow).setVisibility(View.GONE);
			this.findViewById(R.id.announcementClassicRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.winTypeRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.cancelAllowedRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.moreRulesLink).setVisibility(View.VISIBLE);
			this.findViewById(R.id.listGamesRow).setVisibility(View.GONE);
			this.findViewById(R.id.debugRow).setVisibility(View.GONE);
			this.setButtonsVisibility(View.GONE);
		}
		else if(selectedPosition == 3)
		{
			this.findViewById(R.id.allTrumpNoTrumpRow).setVisibility(View.GONE);
			this.findViewById(R.id.announcementRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.passConditionRow).setVisibility(View.GONE);
			this.findViewById(R.id.announcementClassicRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.cancelAllowedRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.moreRulesLink).setVisibility(View.VISIBLE);
			this.findViewById(R.id.winTypeRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.listGamesRow).setVisibility(View.GONE);
			this.findViewById(R.id.debugRow).setVisibility(View.GONE);
			this.setButtonsVisibility(View.GONE);
		}
		else if(selectedPosition == 6)
		{
			this.findViewById(R.id.allTrumpNoTrumpRow).setVisibility(View.GONE);
			this.findViewById(R.id.announcementRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.passConditionRow).setVisibility(View.GONE);
			this.findViewById(R.id.announcementClassicRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.cancelAllowedRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.moreRulesLink).setVisibility(View.VISIBLE);
			this.findViewById(R.id.winTypeRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.listGamesRow).setVisibility(View.GONE);
			this.findViewById(R.id.debugRow).setVisibility(View.GONE);
			this.findViewById(R.id.markRow).setVisibility(View.GONE);
			this.setButtonsVisibility(View.GONE);
		}
		else if(selectedPosition == 4)
		{
			this.findViewById(R.id.allTrumpNoTrumpRow).setVisibility(View.GONE);
			this.findViewById(R.id.announcementRow).setVisibility(View.GONE);
			this.findViewById(R.id.passConditionRow).setVisibility(View.GONE);
			this.findViewById(R.id.markRow).setVisibility(View.GONE);
			this.findViewById(R.id.announcementClassicRow).setVisibility(View.GONE);
			this.findViewById(R.id.winTypeRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.cancelAllowedRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.moreRulesLink).setVisibility(View.VISIBLE);
			this.findViewById(R.id.listGamesRow).setVisibility(View.GONE);
			this.findViewById(R.id.debugRow).setVisibility(View.GONE);
			this.setButtonsVisibility(View.GONE);
		}
		else if(selectedPosition == 5)
		{
			this.findViewById(R.id.allTrumpNoTrumpRow).setVisibility(View.GONE);
			this.findViewById(R.id.announcementRow).setVisibility(View.GONE);
			this.findViewById(R.id.passConditionRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.markRow).setVisibility(View.GONE);
			this.findViewById(R.id.announcementClassicRow).setVisibility(View.GONE);
			this.findViewById(R.id.winTypeRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.moreRulesLink).setVisibility(View.VISIBLE);
			this.findViewById(R.id.listGamesRow).setVisibility(View.GONE);
			this.findViewById(R.id.cancelAllowedRow).setVisibility(View.GONE);
			this.findViewById(R.id.debugRow).setVisibility(View.GONE);
			this.setButtonsVisibility(View.GONE);
		}
		else if(selectedPosition != 2)
		{
			if(selectedPosition == 0)
			{
				this.findViewById(R.id.allTrumpNoTrumpRow).setVisibility(View.VISIBLE);
				this.findViewById(R.id.announcementRow).setVisibility(View.VISIBLE);
				this.findViewById(R.id.passConditionRow).setVisibility(View.VISIBLE);
				this.findViewById(R.id.markRow).setVisibility(View.VISIBLE);
				this.findViewById(R.id.announcementClassicRow).setVisibility(View.GONE);
				this.findViewById(R.id.winTypeRow).setVisibility(View.VISIBLE);
				this.findViewById(R.id.cancelAllowedRow).setVisibility(View.VISIBLE);
				this.findViewById(R.id.moreRulesLink).setVisibility(View.VISIBLE);
				this.findViewById(R.id.listGamesRow).setVisibility(View.GONE);
				this.findViewById(R.id.debugRow).setVisibility(View.GONE);
				this.setButtonsVisibility(View.GONE);
			}
			else
			{
				this.findViewById(R.id.allTrumpNoTrumpRow).setVisibility(View.GONE);
				this.findViewById(R.id.announcementRow).setVisibility(View.GONE);
				this.findViewById(R.id.passConditionRow).setVisibility(View.GONE);
				this.findViewById(R.id.markRow).setVisibility(View.GONE);
				this.findViewById(R.id.announcementClassicRow).setVisibility(View.GONE);
				this.findViewById(R.id.winTypeRow).setVisibility(View.GONE);
				this.findViewById(R.id.cancelAllowedRow).setVisibility(View.GONE);
				this.findViewById(R.id.moreRulesLink).setVisibility(View.GONE);
				// Saved games: the delete button appears, and the list is reloaded from disk each
				// time this type is picked.
				if(selectedPosition == 7)
				{
					this.findViewById(R.id.listGamesRow).setVisibility(View.VISIBLE);
					this.findViewById(R.id.debugRow).setVisibility(View.GONE);
					this.setButtonsVisibility(View.VISIBLE);
					this.refreshSavedGames();
				}
				else
				{
					this.findViewById(R.id.listGamesRow).setVisibility(View.GONE);
					this.findViewById(R.id.debugRow).setVisibility(View.VISIBLE);
					this.setButtonsVisibility(View.GONE);
					EditText debugText = this.findViewById(R.id.debugGameText);

					// Prefill with a game log copied to the clipboard
					try
					{
						// Only the first clip item is used, and only when its text contains the
						// "Game Rules : " marker, so unrelated clipboard text never replaces the
						// field. Any failure is logged and ignored.
						ClipboardManager clipboard = (ClipboardManager) this.getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
						if(clipboard.hasPrimaryClip())
						{
							ClipData data = clipboard.getPrimaryClip();
							ClipData.Item itemAt = data.getItemAt(0);
							if(itemAt.getText() != null)
							{
								String text = itemAt.getText().toString();
								if(text.contains("Game Rules : "))
								{
									debugText.setText(text);
								}
							}
						}
					}
					catch(Exception e)
					{
						Log.e("StartGameDialog", "Cannot paste data", e);
					}

					View startButton = this.findViewById(R.id.startButton);
					startButton.setEnabled(true);
				}
			}
		}
		else
		{
			// Position 2 (simple coinche): mark row and win type are shown, with no announcements
			// or pass condition.
			this.findViewById(R.id.allTrumpNoTrumpRow).setVisibility(View.GONE);
			this.findViewById(R.id.announcementRow).setVisibility(View.GONE);
			this.findViewById(R.id.passConditionRow).setVisibility(View.GONE);
			this.findViewById(R.id.markRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.announcementClassicRow).setVisibility(View.GONE);
			this.findViewById(R.id.winTypeRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.cancelAllowedRow).setVisibility(View.VISIBLE);
			this.findViewById(R.id.moreRulesLink).setVisibility(View.VISIBLE);
			this.findViewById(R.id.listGamesRow).setVisibility(View.GONE);
			this.findViewById(R.id.debugRow).setVisibility(View.GONE);
			this.setButtonsVisibility(View.GONE);
		}

		Spinner passSpinner = this.findViewById(R.id.passCondition);
		if(passSpinner != null)
		{
			CustomSpinnerSelection gameType = this.findViewById(R.id.gameType);
			// List choice: net coinche conditions for position 0, Stephanoise conditions for
			// position 5, and the normal list otherwise.
			int passListRes = R.array.passConditionNormal;
			if(gameType.getSelectedItemPosition() == 0)
			{
				passListRes = R.array.netPassConditionCoinche;
			}
			else if(gameType.getSelectedItemPosition() == 5)
			{
				passListRes = R.array.passConditionStephanoise;
			}

			String[] passContition = this.getContext().getResources().getStringArray(passListRes);
			ArrayAdapter passAdapter = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, passContition);
			passAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			passSpinner.setAdapter(passAdapter);
			JallalorActivity activity = (JallalorActivity) this.activityRef.get();
			if(activity != null)
			{
				int gameTypeRefactored;
				if(gameType.getSelectedItemPosition() == 5)
				{
					// Stephanoise keeps its own stored choice, defaulting to 1 under the legacy
					// key; other types default to 0. In both cases the legacy int value is the
					// default for the rule string read by getIntPrefSafe.
					gameTypeRefactored = this.prefs.getInt("R.id.passConditionStephanoise", 1);
					gameTypeRefactored = activity.getIntPrefSafe(gameTypeRefactored, "passConditionStephanoiseRule");
				}
				else
				{
					gameTypeRefactored = this.prefs.getInt("R.id.passCondition", 0);
					gameTypeRefactored = activity.getIntPrefSafe(gameTypeRefactored, "passConditionRule");
				}

				// A stored index beyond the current list, e.g. 3 when the list has 2 entries, is
				// reset to 0 so the selection stays in range.
				if(gameTypeRefactored >= passContition.length)
				{
					gameTypeRefactored = 0;
				}

				passSpinner.setSelection(gameTypeRefactored);
			}
			else
			{
				passSpinner.setSelection(0);
			}

		}
	}

	/**
	 * Lists the games saved under the files directory's JallalorAndr folder that pass
	 * AndFilenameFilter. The label is the text after "name : " in the file, or else the file name
	 * without its extension. Files that read as null are skipped. An exception stops the scan but
	 * keeps the entries already found.
	 */
	public final void refreshSavedGames()
	{
		ArrayList saveGames = null;
		// Without the activity there is no files directory to scan, so an empty list is shown.
		final Context context = (JallalorActivity) this.activityRef.get();
		if(context != null)
		{
			saveGames = new ArrayList();

			try
			{
				File gamesDir = new File(context.getFilesDir(), "JallalorAndr");

				if(gamesDir.exists())
				{
					for(File savedFile : gamesDir.listFiles(new AndFilenameFilter()))
					{
						String desc = StatsExporter.readFile(savedFile.getAbsolutePath());
						if(desc != null)
						{
							String name = null;
							int idx = desc.indexOf("name : ");
							// The label defaults to the file name before its last dot, e.g.
							// "g1.sav" gives "g1". When the marker is present, the label instead
							// runs from just after the seven characters of "name : " up to the
							// first newline in the text, e.g. "name : Evening\n..." gives
							// "Evening".
							name = savedFile.getName().substring(0, savedFile.getName().lastIndexOf("."));
							if(idx != -1)
							{
								int endIdx = desc.indexOf("\n");
								name = new String(desc.substring(idx + 7, endIdx));
							}

							NamedFile namedFile = new NamedFile();
							namedFile.name = name;
							namedFile.file = savedFile;
							saveGames.add(namedFile);
						}
					}
				}
			}
			catch(Exception e)
			{
				Log.e("IOUtils", "Cannot retrieve saved games", e);
			}
		}
		else
		{
			saveGames = new ArrayList(0);
		}

		// Entries keep the order that listFiles returned.
		ArrayAdapter adapter = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Iterator iterator = saveGames.iterator();

		while(iterator.hasNext())
		{
			NamedFile game = (NamedFile) iterator.next();
			adapter.add(game);
		}

		Spinner gamesSpinner = this.findViewById(R.id.listGames);
		gamesSpinner.setAdapter(adapter);
		// With no saved game both buttons are disabled, so neither start nor delete can read a
		// missing selection.
		this.findViewById(R.id.deleteButton).setEnabled(!saveGames.isEmpty());
		this.findViewById(R.id.startButton).setEnabled(!saveGames.isEmpty());
	}

	/**
	 * Starts a game from the dialog. For real game types it saves the widget state and builds
	 * GameRules from the widgets and preferences. It then configures the AI of north (the partner)
	 * and of east and west (the opponents), installs a fresh controller and four players, and
	 * deals. For saved games and logs it hands over the rebuilt controller and resumes. It always
	 * ends by dismissing the dialog.
	 */
	public final void startGame(final JallalorActivity activity)
	{
		View buttonStart = this.findViewById(R.id.startButton);
		// Disabled first, so a second tap cannot start another game while this one is being set
		// up.
		buttonStart.setEnabled(false);
		CustomSpinnerSelection gameSelection = this.findViewById(R.id.gameType);
		if(gameSelection.getSelectedItemPosition() != 7 && gameSelection.getSelectedItemPosition() != 8)
		{
			// savePreferences runs before the rules are built, so the next show() restores exactly
			// the choices used for this game.
			JallalorGameView2 game = this.createGame(activity);
			this.savePreferences();
			CheckBox announcements = this.findViewById(R.id.announcements);
			CheckBox passWithAnnouncements = this.findViewById(R.id.passWithAnnouncementsClassic);
			CheckBox allTrump = this.findViewById(R.id.allTrumpNoTrump);
			Spinner passCondition = this.findViewById(R.id.passCondition);
			Spinner markOnlyBet = this.findViewById(R.id.markOnlyBet);
			EditText maxPoints = this.findViewById(R.id.maxPoints);
			int gameWinsNum = 1;

			try
			{
				// The number of won games needed is stored as a string; a bad value is logged and
				// 1 is kept.
				gameWinsNum = Integer.parseInt(this.prefs.getString("gameWinsNum", "1"));
			}
			catch(Exception e)
			{
				Log.e("StartGameDialog", "Cannot get num wins", e);
			}

			gameSelection = this.findViewById(R.id.gameType);
			boolean startCoinche = false;
			// Position 5 is Stephanoise coinche, which gates many of the rules below.
			if(gameSelection.getSelectedItemPosition() == 5)
			{
				startCoinche = true;
			}

			EditText maxTurns = this.findViewById(R.id.turnNumber);
			boolean dontShuffleCards = this.prefs.getBoolean("dontShuffleCards", false);
			boolean shuffleCards = !dontShuffleCards;
			boolean shuffleCardsAfter3RoundsNotTook = dontShuffleCards && this.prefs.getBoolean("shuffleCardsAfter3RoundsNotTook", false);
			boolean roundPoints = this.prefs.getBoolean("roundPoints", true);
			// Rounding points implies rounding bets; roundBet is only read when roundPoints is
			// off.
			boolean roundBet = roundPoints || this.prefs.getBoolean("roundBet", true);
			boolean round170Rule = this.prefs.getBoolean("round170Points", false);
			boolean clockwise = this.prefs.getBoolean("clockWise", false);
			boolean autoCut = this.prefs.getBoolean("pissTrump_", true);
			boolean neverForceOverCutTeammate = this.prefs.getBoolean("neverForceOverCutTeammate", false);
			// The never-force option wins: when it is set, forcing a player to overtake the
			// teammate's cut is off whatever forceToOvertakeTeammateCut says.
			boolean forceOverCutTeammate = !neverForceOverCutTeammate && this.prefs.getBoolean("forceToOvertakeTeammateCut", true);
			boolean forceOverCutOpponent = this.prefs.getBoolean("forceToOvertakeOpponentCut", true);
			// Other types take the dialog's cancel box; Stephanoise, whose row is hidden, takes
			// the stored preference. E.g. a non-Stephanoise game with the box checked gives true
			// && true = true; Stephanoise with a stored false gives true && false = false.
			boolean lessThan11PtsShouldCancel = (startCoinche || this.cancelAllowedCheckBox.isChecked()) && (!startCoinche || this.prefs.getBoolean("lessThan11PtsShouldCancel", false));
			int coincheCoeff = this.getIntPrefFromString(2, "coinchCoeff");
			int overCoincheCoeff = this.getIntPrefFromString(4, "overCoinchCoeff");
			boolean squareEightAnnounceShouldCBeCancel = this.prefs.getBoolean("squareEightCancel", false);
			boolean squareSevenAnnounceShouldBeCancel = this.prefs.getBoolean("squareSevenCancel", false);
			// Cow mode and the first-turn-only and second-turn-only rules apply to position 1
			// only, and first-turn-only takes precedence over second-turn-only.
			boolean cowMode = gameSelection.getSelectedItemPosition() == 1 && this.prefs.getBoolean("ruleCowMode", false);
			// Positions 3 and 4 are the bridged variant.
			boolean belotBridge = gameSelection.getSelectedItemPosition() == 4 || gameSelection.getSelectedItemPosition() == 3;
			boolean ruleOnlyFirstTurn = gameSelection.getSelectedItemPosition() == 1 && this.prefs.getBoolean("ruleOnlyFirstTurn", false);
			boolean ruleOnlySecondTurn = !ruleOnlyFirstTurn && gameSelection.getSelectedItemPosition() == 1 && this.prefs.getBoolean("ruleOnlySecondTurn", false);
			// Win-type position 1 (compared as a float) selects the turn limit. An empty or
			// unparseable field falls back to 12 turns or 1000 points.
			boolean turnNumberMode = ((Spinner) this.findViewById(R.id.winType)).getSelectedItemPosition() == 1.0F;
			int gameLimit;
			if(turnNumberMode)
			{
				gameLimit = 12;
				try
				{
					if(!TextUtils.isEmpty(maxTurns.getText()))
					{
						gameLimit = Integer.parseInt(maxTurns.getText().toString());
					}
				}
				catch(NumberFormatException e)
				{
					;
				}
			}
			else
			{
				gameLimit = 1000;
				try
				{
					if(!TextUtils.isEmpty(maxPoints.getText()))
					{
						gameLimit = Integer.parseInt(maxPoints.getText().toString());
					}
				}
				catch(Exception e)
				{
					;
				}
			}

			boolean simpleCoinche = gameSelection.getSelectedItemPosition() == 2;
			boolean classicJallalor = gameSelection.getSelectedItemPosition() == 1 || gameSelection.getSelectedItemPosition() == 3;
			boolean specialJallalor = gameSelection.getSelectedItemPosition() == 6;
			// All-trump/no-trump is forced on for positions 6, 3 and 4 and off for positions 2 and
			// 5; otherwise it follows the checkbox.
			boolean allTrumpNoTrump = specialJallalor || belotBridge || !simpleCoinche && !startCoinche && allTrump.isChecked();
			boolean forcedJack = this.prefs.getBoolean("forcedJack", false);
			boolean forcedJackAllTrump = allTrumpNoTrump && forcedJack && this.prefs.getBoolean("forcedJackWithAllTrumps", false);
			boolean showPassWithAnnouncements;
			// Classic types need both boxes checked. Stephanoise always passes with announcements
			// and simple coinche never does. Other types pass with announcements when the pass
			// condition is odd, e.g. position 1 yes and position 2 no.
			if(classicJallalor)
			{
				showPassWithAnnouncements = passWithAnnouncements.isChecked() && announcements.isChecked();
			}
			else
			{
				showPassWithAnnouncements = startCoinche || !simpleCoinche && passCondition.getSelectedItemPosition() % 2 == 1;
			}

			boolean cardInManyAnnounces = this.prefs.getBoolean("cardInManyAnnounces", false);
			boolean coinchOn80 = this.prefs.getBoolean("coinchOn80", true);
			// Negated conjunction: passWith82 is true when a classic game has
			// rulePassWith82Classic_ off, when Stephanoise uses pass position 1, or when a
			// non-classic game uses a pass position above 1. E.g. game type 0 with pass position 2
			// gives true; a classic game with the preference on gives false.
			boolean passWith82 = !((!classicJallalor || this.prefs.getBoolean("rulePassWith82Classic_", true)) && (!startCoinche || passCondition.getSelectedItemPosition() != 1) && (classicJallalor || passCondition.getSelectedItemPosition() <= 1));
			boolean classicPassWith82 = classicJallalor && this.prefs.getBoolean("rulePassWith82Classic_", false);
			// && binds before ||. markBet is true for any bridged game, or for a standard type
			// with mark position 1. onlyTakerBet needs mark position 2 and is never true for
			// bridged games.
			boolean markBet = this.isStandardGameType() && markOnlyBet.getSelectedItemPosition() == 1 || belotBridge;
			boolean onlyTakerBet = this.isStandardGameType() && markOnlyBet.getSelectedItemPosition() == 2 && !belotBridge;
			// Stephanoise always announces and simple coinche never does. Otherwise the box must
			// be checked, and either passing with announcements or no mark-only-bet scoring must
			// hold. A type that is both bridged and standard, i.e. position 4, is excluded.
			boolean shouldAnnounceAnnouncments = startCoinche || !simpleCoinche && announcements.isChecked() && (showPassWithAnnouncements || !markBet) && (!belotBridge || !this.isStandardGameType());
			boolean countAllTrumpCards = classicJallalor && this.prefs.getBoolean("defaultAllTrumpCount", false);
			boolean has90ForAllTrumps = countAllTrumpCards && this.prefs.getBoolean("doubleNoTrumpScore", false);
			boolean shouldForceThirdTurn = this.prefs.getBoolean("forcedThirdTurn", false);
			boolean generalRule = !startCoinche && !simpleCoinche && this.prefs.getBoolean("allowGeneral", false);
			boolean controlAnnouncesWin = this.prefs.getBoolean("startOnGeneral", false);
			// showJallalorDialog is always off for bridged games; otherwise the passWithJallalor
			// preference or passing with announcements turns it on.
			boolean showJallalorDialog = (this.prefs.getBoolean("passWithJallalor", true) || showPassWithAnnouncements) && !belotBridge;
			boolean allowAllTrumpJallalor = this.prefs.getBoolean("allowAllTrumpsJallalor", false) && !belotBridge;
			boolean shouldForceToCutEvenIfTeammateCut = this.prefs.getBoolean("forceToCutEvenIfTeammateCut", false);
			boolean cannotWinOnFullLoose = this.prefs.getBoolean("cannotWinOnFullLoose", false);
			boolean announcesWin = this.prefs.getBoolean("winAnnouncesOnFull", false);
			// Coinching after the next player is never allowed in Stephanoise, and
			// coinchOnlyAtYourTurn overrides showCoinchDialogAfterNextPlayer.
			boolean coinchAfterNextPlayer = !startCoinche && !this.prefs.getBoolean("coinchOnlyAtYourTurn", false) && this.prefs.getBoolean("showCoinchDialogAfterNextPlayer", false);
			boolean cancelIfCoinched = this.prefs.getBoolean("cancelIfCoinched", false);
			boolean cancelIfFull = this.prefs.getBoolean("cancelIfFull", true);
			boolean kingIsJallalorCard = this.prefs.getBoolean("jallalorWithKing", false);
			// The two challenger scoring options cannot both be on: one requires markBet, and the
			// other requires neither markBet nor onlyTakerBet.
			boolean winLooseOnBidOnly = this.prefs.getBoolean("challengersScoreBet", false) && markBet;
			boolean winLooseOnFullOrBet = this.prefs.getBoolean("challengersScore160", false) && !onlyTakerBet && !markBet;
			boolean keepSameDealer = this.prefs.getBoolean("keepSameDealer", false);
			boolean forceToCut = this.prefs.getBoolean("forceToCut", false);
			boolean canCoinchBet160 = this.prefs.getBoolean("canCoinchFullBet", true);
			boolean canOverBet = this.prefs.getBoolean("canOverBetOnOwnBet", false);
			boolean canOverBetby20 = this.prefs.getBoolean("canOverBetOnOwnBet20", false);
			boolean firstTakerPoint = this.prefs.getBoolean("firstTakerItem", true);
			boolean tookItOnTurn = this.prefs.getBoolean("allTrumpRound", false) && allTrumpNoTrump;
			boolean shouldCancelOnlyWithoutTrump = lessThan11PtsShouldCancel && this.prefs.getBoolean("shouldCancelOnlyWithoutTrump", false);
			boolean noTrumpAnnouncements = this.prefs.getBoolean("announcementsAtNoTrumps", true);
			boolean allTrumpsAfterNoTrumps = this.prefs.getBoolean("allTrumpsAfterNoTrumps", false);
			boolean minimum82 = this.prefs.getBoolean("minScore_", false);
			boolean showNoTrumpAnnouncementsAnnouncementsAt3rdTurns = this.prefs.getBoolean("showNoTrumpAnnouncementsAtThirdTurn", false);
			boolean always20forbelote = this.prefs.getBoolean("alwaysScoreJallalor", false);
			boolean litigiousmatch = this.prefs.getBoolean("litigiousLoose", false);
			boolean allowStephanoiseTO = startCoinche && this.prefs.getBoolean("allowAllTrumpsStephanoise", false);
			// Always off for bridged games. Otherwise it stays on unless every one of these holds:
			// the game is neither classic nor Stephanoise, mark scoring is active, the pass dialog
			// is off, and announceOnlyIfNeeded is set.
			boolean declareJallalorAuto = !belotBridge && (classicJallalor || startCoinche || !markBet || showJallalorDialog || !this.prefs.getBoolean("announceOnlyIfNeeded", false));
			boolean allowOnlyOneAllTrumpJallalor = allowAllTrumpJallalor && this.prefs.getBoolean("onlyOneAllTrumpJallalor", false);
			boolean score15inFullCode = this.prefs.getBoolean("fullScore10", false);
			boolean lotsIfNoAnnounces = this.prefs.getBoolean("scoreFullIfNotAnnounced", false);
			boolean shouldReplayIfCanceled = this.prefs.getBoolean("replayWithoutRand", false);
			// Stored inverted: the cantStealJallalor preference defaults to true, so stealing is
			// off by default.
			boolean canStealJallalor = !this.prefs.getBoolean("cantStealJallalor", true);
			boolean countJallalor = this.prefs.getBoolean("countBeloteToCancelWith11pts", true);
			boolean keepJallalor = this.prefs.getBoolean("keepJallalorOnLitige", true);
			boolean reportAnnounces = this.prefs.getBoolean("reportAnnouncesOnLitigious", true);
			// The constructor takes the core values. Every other rule is set through the setters
			// below, and the AI configurations filled later belong to this same object.
			GameRules rules = new GameRules(gameLimit, turnNumberMode, roundPoints, allTrumpNoTrump, shouldAnnounceAnnouncments, showPassWithAnnouncements, passWith82, shuffleCards, markBet, clockwise, autoCut);
			// Records the version code of the running app in the rules.
			rules.setStartedAppVersion(ActionUtils.getVersionCode(activity));
			rules.setCountJallalorToCancelWith11pts(countJallalor);
			rules.setCanStealJallalor(canStealJallalor);
			rules.setCoinchCountFullNotAnnounced(lotsIfNoAnnounces);
			rules.setStephanoiseCoinch(startCoinche);
			rules.setAllTrumpsAfterNoTrumps(allTrumpsAfterNoTrumps);
			rules.setAnnouncementsAtNoTrumps(noTrumpAnnouncements);
			rules.setAlwaysScoreJallalor(always20forbelote);
			rules.setCanCoinchFullBet(canCoinchBet160);
			rules.setChallengersScoreOnlyBet(winLooseOnBidOnly);
			rules.setChallengersScoreOnly160(winLooseOnFullOrBet);
			rules.setAllowACardToBeUsedInManyAnnounces(cardInManyAnnounces);
			rules.setCoinchOn80(coinchOn80);
			rules.setForceToCutEvenIfTeammateCut(shouldForceToCutEvenIfTeammateCut);
			rules.setCanCoinchAfterNextPlayer(coinchAfterNextPlayer);
			rules.setForceToOvertakeTeammateTrumpOnCut(forceOverCutTeammate);
			rules.setForceToOvertakeOppponentTrumpOnCut(forceOverCutOpponent);
			rules.setNeverForceRiseOnTeammateTrump(neverForceOverCutTeammate);
			rules.setShouldForceTurnedJack(forcedJack);
			rules.setAllowAllTrumpOnForcedJack(forcedJackAllTrump);
			rules.setRoundBet(roundBet);
			rules.setShuffleCardsAfter3RoundsNotTook(shuffleCardsAfter3RoundsNotTook);
			rules.setBridgedJallalor(belotBridge);
			rules.setAllowGenerale(generalRule);
			rules.setScoreOnlyActualPoints(onlyTakerBet);
			rules.setEightSquareShouldCancelAnnounces(squareEightAnnounceShouldCBeCancel);
			rules.setSevenSquareShouldCancel(squareSevenAnnounceShouldBeCancel);
			rules.setCountAllTrumpsUsualPoints(countAllTrumpCards);
			rules.setRound170Points(round170Rule);
			rules.setAllowAllTrumpsInStephanoise(allowStephanoiseTO);
			rules.setShouldForceThirdTurn(shouldForceThirdTurn);
			rules.setStartOnGenerale(controlAnnouncesWin);
			rules.setPassWithJallalor(showJallalorDialog);
			rules.setClassicPassWith82(classicPassWith82);
			rules.setAllowAllTrumpsJallalor(allowAllTrumpJallalor);
			rules.setCannotWinWithCapotLoose(cannotWinOnFullLoose);
			rules.setKeepSameDealer(keepSameDealer);
			rules.setForceToCut(forceToCut);
			rules.setAllTrumpTurn(tookItOnTurn);
			rules.setKeepJallalorOnLitigious(keepJallalor);
			rules.setReportAnnouncesOnLitigious(reportAnnounces);
			rules.setCoinchCoeff(coincheCoeff);
			rules.setOverCoinchCoeff(overCoincheCoeff);
			rules.setWinAnnouncesOnFull(announcesWin);
			rules.setCanCancelWithLessThan11Pts(lessThan11PtsShouldCancel);
			rules.setCancelIfCoinched(cancelIfCoinched);
			rules.setJallalorWithKing(kingIsJallalorCard);
			rules.setUpdateActualTaker(firstTakerPoint);
			rules.setCanOverBetOnOwnBetChangingColor(canOverBet);
			rules.setCanOverBetOnOwnBetby20(canOverBetby20);
			rules.setMinimum80(minimum82);
			rules.setShowNoTrumpAnnouncementsAtThirdTurn(showNoTrumpAnnouncementsAnnouncementsAt3rdTurns);
			rules.setCancelIfFull(cancelIfFull);
			rules.setNumWinningGame(gameWinsNum);
			rules.setShouldSecureTen(true);
			rules.setCancelOnlyWithoutTrumps(shouldCancelOnlyWithoutTrump);
			rules.setLitigiousLoose(litigiousmatch);
			rules.setDoubleNoTrumpScore(has90ForAllTrumps);
			rules.setAnnounceJallalor(declareJallalorAuto);
			rules.setCowMode(cowMode);
			rules.setOnlyFirstAllTrumpJallalor(allowOnlyOneAllTrumpJallalor);
			rules.setClassicOnlyFirstTurn(ruleOnlyFirstTurn);
			rules.setClassicOnlySecondTurn(ruleOnlySecondTurn);
			rules.setScoreCapot172(score15inFullCode);
			rules.setReplayWithoutRand(shouldReplayIfCanceled);
			// Deal advantage: the advantageOnGiving preference defaults to 5, the neutral point.
			int lastStreakValue = this.prefs.getInt("lastStreakValue", 0);
			// Deal optimisation is turned off whenever cards are not shuffled.
			boolean shouldOptimizeDeal = JallalorUtils.shouldOptimizeDeal(activity) && !this.prefs.getBoolean("dontShuffleCards", false);
			int givenAdvAlways5 = this.getIntPref(5, "advantageOnGiving");
			// Games played is the sum of three counters, each floored at 0 so a negative stored
			// value cannot lower the total.
			int gamePlayed = Math.max(0, activity.getIntPref(0, "SClassicCounter"));
			gamePlayed += Math.max(0, activity.getIntPref(0, "SCoincheCounter"));
			gamePlayed += Math.max(0, activity.getIntPref(0, "SStephanoiseCounter"));
			// Help new or losing players with better deals
			if(!shouldOptimizeDeal && (lastStreakValue < -2 || gamePlayed < 2))
			{
				// A streak below -4 gets 7, otherwise 6; e.g. a streak of -3 or a player with
				// fewer than two games yields 6, and a streak of -5 yields 7.
				if(lastStreakValue < -4)
				{
					givenAdvAlways5 = 7;
				}
				else
				{
					givenAdvAlways5 = 6;
				}

				shouldOptimizeDeal = true;
				rules.setAutoOptimize(true);
			}

			// Shifts the value to a signed offset and clamps it to -5..10. E.g. 5 gives 0, 7 gives
			// 2, a stored 20 gives 10, and a stored -3 gives -5.
			givenAdvAlways5 -= 5;
			givenAdvAlways5 = Math.min(10, givenAdvAlways5);
			givenAdvAlways5 = Math.max(-5, givenAdvAlways5);
			rules.setGiveAdv(givenAdvAlways5);
			rules.setOptimizeDeal(shouldOptimizeDeal);
			rules.setImprovedAllTrumpAI(true);
			// applyVariantRules runs after every setter above, so any rule it sets replaces the
			// earlier value.
			if(specialJallalor)
			{
				JallalorUtils.applyVariantRules(rules);
			}

			// Partner AI options come straight from preferences; the opponent section below may
			// override them when opponentsLevel is 2.
			boolean allowToOverTakeOn80WithAsThird = this.prefs.getBoolean("allowToOverTakeOn80WithAsThird", false);
			boolean shouldStartSmallColorWithNine = this.prefs.getBoolean("shouldStartSmallTrumpIfTeammateHasNine", true);
			boolean allowToBet90 = this.prefs.getBoolean("allowToBet90OrMoreWithout34", false);
			boolean shouldOnlyBetAt3rdTurn = this.prefs.getBoolean("shouldOnlyAnnounceAsOnThirdTurn", true);
			boolean shouldStartWithTrumpWhenTeammateBet80 = this.prefs.getBoolean("shouldStartWithTrumpWhenTeammateBet80", false);
			boolean shouldConsiderSecondTeammateAnnounceAs90 = this.prefs.getBoolean("shouldConsiderSecondTeammateAnnounceAs90", true);
			boolean shouldStartAtTrumpIfTeammateTook = this.prefs.getBoolean("shouldStartAtTrumpIfTeammateTook", true);
			boolean shouldAnnounceLonelyNine = this.prefs.getBoolean("shouldAnnounceLonelyNine", true);
			boolean neverPlayLonely9 = this.prefs.getBoolean("neverStartLonelyNine", false);
			boolean shouldFollowCallOnlyIfAnnounced = this.prefs.getBoolean("shouldFollowCallOnlyIfAnnounced", true);
			int callManagement = this.getIntPrefFromString(0, "AICallConf");
			int tasaCallManagement = this.getIntPrefFromString(0, "AITASACallConf");
			boolean startHigherTrump = this.prefs.getBoolean("shouldStartHigherTrump", false);
			boolean shouldCoincheMoreOnGameFinishing = this.prefs.getBoolean("shouldCoinchAtTheEnd", false);
			boolean shouldAnnounceAcesIfAnnounceIs110Ormore = this.prefs.getBoolean("shouldAnnounceAcesIfAnnounceIs110Ormore", false);
			boolean shouldNotOvercoincheAtTheEnd = this.prefs.getBoolean("shouldNotOverBetAtTheEnd", true);
			boolean offensiveMode = this.prefs.getBoolean("offensiveMode", false);
			boolean shouldNotMakeTeammateCut = this.prefs.getBoolean("dontMakeTeammateCut", false);
			boolean stephanoiseCoincheAnnounceTwoAcesWithNoTrump = this.prefs.getBoolean("shouldAnnounceTwoAcesWithNoTrump", false);
			boolean secureFull = this.prefs.getBoolean("secureFull", true);
			boolean shouldAStartHighTrumpOnOpponentTook = this.prefs.getBoolean("shouldAStartHighTrumpOnOpponentTook", false);
			boolean preferGoBackToLastColorOnDefense = this.prefs.getBoolean("preferGoBackToLastColorOnDefense", false);
			boolean reduceCouleursChanges = this.prefs.getBoolean("reduceChangingColor", false);
			int betMethod = this.getIntPrefFromString(1, "aiBetMethod");
			int opponentsLevel = this.getIntPrefFromString(2, "AIOpponentsLevel");
			int teammateLevel = this.getIntPrefFromString(2, "AITeammateLevel");
			int lonelyJallalorCard = this.getIntPrefFromString(3, "lonelyJallalorCard");
			int minOffensiveTeammateUnits = this.getIntPref(1, "minTeammateOffensiveValue_");
			boolean startMoreRisky = this.getBooleanPref("startMoreRisky", false);
			boolean shouldAnnounceStrictly = this.getBooleanPref("shouldAnnounceStrictly", false);
			boolean dontOverBetOn90WithoutTrump = this.getBooleanPref("dontOverBetOn90WithoutTrump", false);
			boolean startTrumpOn80 = this.getBooleanPref("shouldAStartHighTrumpOnOpponentTook", false);
			// North is the human's partner; it uses the teammate level and the user's options
			// unchanged.
			applyAiConfiguration(rules.getNorthAIConfiguration(), callManagement, tasaCallManagement, startHigherTrump, allowToOverTakeOn80WithAsThird, shouldStartSmallColorWithNine, allowToBet90, shouldOnlyBetAt3rdTurn, shouldStartWithTrumpWhenTeammateBet80, shouldConsiderSecondTeammateAnnounceAs90, shouldStartAtTrumpIfTeammateTook, shouldAnnounceLonelyNine, shouldFollowCallOnlyIfAnnounced, teammateLevel, shouldCoincheMoreOnGameFinishing, shouldNotOvercoincheAtTheEnd, lonelyJallalorCard, shouldAnnounceAcesIfAnnounceIs110Ormore, betMethod, offensiveMode, minOffensiveTeammateUnits, stephanoiseCoincheAnnounceTwoAcesWithNoTrump, neverPlayLonely9, shouldNotMakeTeammateCut, startMoreRisky, secureFull, shouldAStartHighTrumpOnOpponentTook, shouldAnnounceStrictly, dontOverBetOn90WithoutTrump, preferGoBackToLastColorOnDefense, reduceCouleursChanges, startTrumpOn80);
			// Opponents' AI settings vary with the game clock
			int clockValue = Math.abs((int) rules.updateClockTime() % 8);
			int tasaCallMode;
			int callCaptatinMode;
			// clockValue is in 0..7. 7 gives both call modes 3, 6 gives 2, 4 and 5 give 4, and 2
			// and 3 give 1. 0 and 1 give captain mode 0 with the other mode 1.
			if(clockValue == 7)
			{
				tasaCallMode = 3;
				callCaptatinMode = 3;
			}
			else if(clockValue == 6)
			{
				tasaCallMode = 2;
				callCaptatinMode = 2;
			}
			else if(clockValue > 3)
			{
				tasaCallMode = 4;
				callCaptatinMode = 4;
			}
			else if(clockValue > 1)
			{
				tasaCallMode = 1;
				callCaptatinMode = 1;
			}
			else
			{
				callCaptatinMode = 0;
				tasaCallMode = 1;
			}

			// E.g. clockValue 5 gives both modes 4, allows no-trump announcements (5 >= 3) and
			// does not prefer master play (5 is not below 4).
			boolean allowNoTrumpAnnouncements = clockValue >= 3;
			boolean prefereToPlayMaster = clockValue < 4;
			// Level 2 opponents get a second clock-based profile that overwrites the user's
			// values. E.g. opponentClockValue 5 turns on higher trump, not over-coinching, betting
			// only at the third turn and announcing aces. It turns off the 80 and 90 overtakes and
			// the lonely nine, so starting small with a nine is on. It also gives bet method 2 and
			// turns on offensive mode, secure full and high trump on the opponent's take.
			if(opponentsLevel == 2)
			{
				int opponentClockValue = Math.abs((int) rules.getClockTime() % 8);
				startHigherTrump = opponentClockValue < 6;
				shouldNotOvercoincheAtTheEnd = opponentClockValue < 6;
				shouldOnlyBetAt3rdTurn = opponentClockValue > 3;
				allowToOverTakeOn80WithAsThird = opponentClockValue > 6;
				allowToBet90 = opponentClockValue > 6;
				shouldAnnounceAcesIfAnnounceIs110Ormore = opponentClockValue > 4;
				// The lonely card choice is a random pick between 1 and 2 rather than clock based.
				lonelyJallalorCard = (new Random()).nextBoolean() ? 1 : 2;
				preferGoBackToLastColorOnDefense = opponentClockValue < 4;
				shouldAnnounceLonelyNine = opponentClockValue > 7;
				startTrumpOn80 = opponentClockValue > 5;
				shouldStartSmallColorWithNine = !shouldAnnounceLonelyNine;
				// Bet method: 6 and 7 give odd-and-pair (4), 4 and 5 master trump (2), 1 to 3 the
				// default (1), and 0 aces (3), matching the branches in applyAiConfiguration.
				if(opponentClockValue >= 6)
				{
					betMethod = 4;
				}
				else if(opponentClockValue >= 4)
				{
					betMethod = 2;
				}
				else if(opponentClockValue >= 1)
				{
					betMethod = 1;
				}
				else
				{
					betMethod = 3;
				}

				offensiveMode = opponentClockValue <= 6;
				secureFull = opponentClockValue >= 5;
				shouldAStartHighTrumpOnOpponentTook = opponentClockValue >= 4;
				shouldStartAtTrumpIfTeammateTook = true;
				reduceCouleursChanges = false;
			}

			int minOffensiveOpponentUnits = this.getIntPref(1, "minOpponentOffensiveValue_");

			// East and west receive identical arguments, so both opponents play with the same
			// profile. By position, the literal false values fill neverPlayLonely9,
			// shouldNotMakeTeammateCut and dontOverBetOn90WithoutTrump; allowNoTrumpAnnouncements
			// fills startMoreRisky, and prefereToPlayMaster fills shouldAnnounceStrictly.
			applyAiConfiguration(rules.getEastAIConfiguration(),
					callCaptatinMode,
					tasaCallMode,
					startHigherTrump,
					allowToOverTakeOn80WithAsThird,
					shouldStartSmallColorWithNine,
					allowToBet90,
					shouldOnlyBetAt3rdTurn,
					shouldStartWithTrumpWhenTeammateBet80,
					shouldConsiderSecondTeammateAnnounceAs90,
					shouldStartAtTrumpIfTeammateTook,
					shouldAnnounceLonelyNine,
					shouldFollowCallOnlyIfAnnounced,
					opponentsLevel, shouldCoincheMoreOnGameFinishing,
					shouldNotOvercoincheAtTheEnd, lonelyJallalorCard,
					shouldAnnounceAcesIfAnnounceIs110Ormore,
					betMethod, offensiveMode,
					minOffensiveOpponentUnits, stephanoiseCoincheAnnounceTwoAcesWithNoTrump,
					false, false, allowNoTrumpAnnouncements, secureFull,
					shouldAStartHighTrumpOnOpponentTook, prefereToPlayMaster,
					false, preferGoBackToLastColorOnDefense,
					reduceCouleursChanges, startTrumpOn80);

			applyAiConfiguration(rules.getWestAIConfiguration(),
					callCaptatinMode,
					tasaCallMode,
					startHigherTrump,
					allowToOverTakeOn80WithAsThird,
					shouldStartSmallColorWithNine,
					allowToBet90, shouldOnlyBetAt3rdTurn,
					shouldStartWithTrumpWhenTeammateBet80,
					shouldConsiderSecondTeammateAnnounceAs90,
					shouldStartAtTrumpIfTeammateTook,
					shouldAnnounceLonelyNine,
					shouldFollowCallOnlyIfAnnounced,
					opponentsLevel,
					shouldCoincheMoreOnGameFinishing,
					shouldNotOvercoincheAtTheEnd, lonelyJallalorCard,
					shouldAnnounceAcesIfAnnounceIs110Ormore,
					betMethod,
					offensiveMode,
					minOffensiveOpponentUnits,
					stephanoiseCoincheAnnounceTwoAcesWithNoTrump,
					false,
					false,
					allowNoTrumpAnnouncements, secureFull,
					shouldAStartHighTrumpOnOpponentTook, prefereToPlayMaster,
					false, preferGoBackToLastColorOnDefense,
					reduceCouleursChanges, startTrumpOn80);

			// Clears the activity's starting flag and prepares the activity before the new view is
			// installed.
			activity.isStartingGame = false;
			activity.prepareGame();
			activity.gameFragment.setGameView(activity, game);
			JallalorGameView2 gameView = activity.getGameView();
			if(gameView != null)
			{
				if(activity.getApplication() instanceof AbstractJallalorApplication)
				{
					// When the application still holds a controller from an earlier game, a
					// StatsTask runs on it before that reference is cleared further down; failures
					// are only logged.
					if(activity.getJallalorApplication().gameCtrl != null)
					{
						try
						{
							StatsTask task = new StatsTask(2);
							TaskRunner.execute(task, activity,
                                    activity.getJallalorApplication().gameCtrl);
						}
						catch(Exception e)
						{
							Log.e("JallalorAct", "Cannot execute force finish task", e);
						}
					}
				}

				activity.putLongPref(-1L, "lastSavedCtrlTS");
				// The view registers itself with its dispatcher and is flagged as started.
				gameView.getDispatcher().register(gameView);
				gameView.gameStarted = true;
				AbstractJallalorActivity activity2 = gameView.getJallalorActivity();
				GameCtrl previousCtrl = gameView.gameCtrl;
				if(previousCtrl != null)
				{
					// Detaches every listener from the previous controller. Iterating over an
					// array copy lets remove() run without a ConcurrentModificationException from
					// the live list.
					ArrayList listeners = previousCtrl.listeners;
					if(listeners != null)
					{
						for(GameListener listener : (GameListener[]) listeners.toArray(new GameListener[listeners.size()]))
						{
							previousCtrl.listeners.remove(listener);
						}
					}
				}

				// The board is cleared and the selection set to none (-1) before a new controller
				// is created.
				gameView.resetBoard();
				gameView.setSelectedIndex(-1);
				Player north = new Player("north", activity2.getString(R.string.north));
				Player west = new Player("west", activity2.getString(R.string.west));
				Player south = new Player("south", activity2.getString(R.string.south));
				Player east = new Player("east", activity2.getString(R.string.east));
				// A fresh controller replaces the old one and gets the view's handler, and then
				// the board is initialised for it.
				gameView.gameCtrl = gameView.createGameCtrl();
				if(activity2.getApplication() instanceof AbstractJallalorApplication)
				{
					activity2.getJallalorApplication().gameCtrl = null;
				}

				gameView.gameCtrl.setHandler(gameView.createHandler());
				gameView.initBoard();
				GameCtrl controller = gameView.gameCtrl;
				String gameName = Long.toString(System.currentTimeMillis());

				CardPackage northPackage = gameView.gameCtrl.getCardPackage();
				// Each player's left and right neighbours swap with clockwise play:
				// counter-clockwise, north has west on its left and east on its right, and
				// clockwise reverses that. The arguments are package, rules, self, partner, left,
				// right and label.
				Player northLeft = rules.isPlayClockWise() ? east : west;
				Player northRight = rules.isPlayClockWise() ? west : east;
				rules.getNorthAIConfiguration().getAiLevel();
				PlayerController northPlayer = gameView.createAIPlayer(northPackage, rules, north, south, northLeft, northRight, R.string.north);
				gameView.northPlayer = northPlayer;

				// South is the only human seat and is partnered with north.
				PlayerController southPlayer = gameView.createHumanPlayer(gameView.gameCtrl.getCardPackage(),
                        rules, south, north, rules.isPlayClockWise() ? west : east,
                        rules.isPlayClockWise() ? east : west, R.string.south);
				gameView.southPlayer = southPlayer;

				CardPackage eastPackage = gameView.gameCtrl.getCardPackage();
				Player eastLeft = rules.isPlayClockWise() ? south : north;
				Player eastRight = rules.isPlayClockWise() ? north : south;
				rules.getNorthAIConfiguration().getAiLevel();
				PlayerController eastPlayer = gameView.eastPlayer = gameView.createAIPlayer(eastPackage, rules, east, west, eastLeft, eastRight, R.string.east);

				CardPackage westPackage = gameView.gameCtrl.getCardPackage();
				Player westLeft = rules.isPlayClockWise() ? north : south;
				Player westRight = rules.isPlayClockWise() ? south : north;
				rules.getNorthAIConfiguration().getAiLevel();
				// initGame takes the players in north, south, east, west order; west is created
				// inline and stored on the view in the same expression.
				controller.initGame(gameName, rules, northPlayer, southPlayer, eastPlayer,
                        gameView.westPlayer = gameView.createAIPlayer(westPackage, rules, west, east, westLeft, westRight, R.string.west));

				// The layout is refreshed here only when no ads are shown.
				if(!AdsManager.hasAds())
				{
					gameView.refreshLayout();
				}

				// Either debug option marks the other players' cards as shown.
				if(gameView.getBooleanPref("debugShowOpponentsCards", false) || gameView.getBooleanPref("debugShowTeammateCards", false))
				{
					gameView.getPointManager().markOtherPlayersCardsShown();
				}

				// The score controller gets the last streak. Stats come from achievement data only
				// when the manager exists and is ready.
				gameView.getScoreCtrl().setLastStreak(activity2.getIntPref(0, "lastStreakValue"));
				if(activity2.getAchievementManager(false) != null && activity2.getAchievementManager(true).isReady())
				{
					AchievementStats stats = activity2.getAchievementManager(true).savedGame;
					if(stats != null)
					{
						gameView.getScoreCtrl().setStats(stats.computeStats(gameView.getScoreCtrl().getGameMode(), gameView.getScoreCtrl().getRules().isAnnouncements()));
					}
				}

				((AbstractPlayerCtrl) gameView.northPlayer).setNorthSouthTeam(true);
				((AbstractPlayerCtrl) gameView.southPlayer).setNorthSouthTeam(true);
				((AbstractPlayerCtrl) gameView.eastPlayer).setNorthSouthTeam(false);
				((AbstractPlayerCtrl) gameView.westPlayer).setNorthSouthTeam(false);
				// Teams are assigned just above: north and south form one side, and east and west
				// the other. The fold start time is set only while it is still 0.
				if(gameView.foldStartTime == 0L)
				{
					gameView.foldStartTime = System.currentTimeMillis();
				}

				if(gameView.getBooleanPref("showNamesLocal", false))
				{
					gameView.showNames(gameView.northPlayer, gameView.eastPlayer, gameView.westPlayer);
				}

				gameView.updateViews();
				// Dealing begins last, after teams, names and views are set.
				gameView.startDeal(0, false);
			}

			activity.refreshUi();
			String.format(Locale.getDefault(), "%d", Integer.valueOf(rules.getGiveAdv()));
			int gameType = game.gameType;
			Method setRotationMethod = JallalorGameView.setRotationMethod;
			rules.isTurnNumber();
			rules.getMaxPoints();
		}
		else
		{
			// Saved game or log: no rules are built or saved. The controller rebuilt by createGame
			// is handed to the fragment and resumed. If it could not be built, nothing is
			// installed, but the dialog still closes.
			JallalorGameView2 game = this.createGame(activity);
			if(game != null)
			{
				activity.isStartingGame = false;
				activity.prepareGame();
				activity.gameFragment.setGameView(activity, game);
				activity.gameFragment.gameCtrl = game.getSavedGameState();
				activity.handleResume(null);
			}
		}

		// Runs on every path, including the direct start from show().
		this.dismiss();
	}

	/**
	 * Clears announcements when they cannot apply. For types other than 1 and 3, with the box
	 * visible and checked, a mark-only-bet choice above 0 together with an even pass condition
	 * unchecks it. E.g. mark 1 with pass 2 unchecks the box, while mark 1 with pass 1 keeps it,
	 * mirroring how onItemSelected checks the box for odd pass conditions.
	 */
	public final void updateAnnouncementsCheckBox()
	{
		CustomSpinnerSelection gameType = this.findViewById(R.id.gameType);
		int selectedPos = gameType.getSelectedItemPosition();
		if(selectedPos != 3 && selectedPos != 1)
		{
			CheckBox announcements = this.findViewById(R.id.announcements);
			if(announcements.getVisibility() == 0)
			{
				Spinner passCondition = this.findViewById(R.id.passCondition);
				Spinner markOnly = this.findViewById(R.id.markOnlyBet);
				if(announcements.isChecked() && markOnly.getSelectedItemPosition() > 0 && passCondition.getSelectedItemPosition() % 2 == 0)
				{
					announcements.setChecked(false);
				}
			}
		}

	}
}
