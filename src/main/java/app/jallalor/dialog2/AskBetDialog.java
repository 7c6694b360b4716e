/*
 * Shows a bidding dialog for the coinche game: the player picks a suit button and a bet level, or
 * passes, coinches, over-coinches or asks for advice. populate reads the rules and the bet
 * history, fills the history list and sets the first allowed bet, the level limit and which
 * buttons are enabled. Subclasses store the level through setCurrentBet, getCurrentBet and
 * setBetLimit, and the value is always level * betStep + betOffset. Each user action goes through
 * updateBetValueText and updateButtonStates to refresh the text and buttons, and the final choice
 * is stored in selectedAuction or one of the request flags. tryStart then hands the dialog to the
 * BidListener before it is dismissed.
 */
package app.jallalor.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import coinche.CoinchePlayerController;
import app.jallalor.dialog.ConfirmDialog;
import app.jallalor.platform.OptionsUtils;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorUtils;
import app.jallalor.ui2.CoincheGameView;
import app.compat.ViewCompatHelper;
import app.util.DialogTheme;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.AdvicedAuction;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.CoinchAuction;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.Player;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses decide how the level is shown and changed. This class does all the mapping between
 * levels, values and special bets.
 */
public abstract class AskBetDialog extends JallalorDialog implements View.OnLongClickListener, View.OnTouchListener, View.OnClickListener {
   /**
    * Receives the finished dialog in tryStart through handleBid, and can refuse a cancel in
    * handleCancel through canBid. When it is null, both checks pass.
    */
   public BidListener callback;

   /**
    * The index of each button in this array equals its color code in buttonColors, so
    * buttonIds[color] finds the button for an auction's color. For example, buttonIds[3] is the
    * clover button.
    */
   public static final int[] buttonIds = {
      R.id.squareButton, R.id.spadeButton,
      R.id.heartButton, R.id.cloverButton,
      R.id.allTrumpButton, R.id.noTrumpButton };

   /**
    * Maps each suit button id to the color code used by Auction: 0 to 3 are the four suits, 4 is
    * all trump and 5 is no trump.
    */
   public static final SparseIntArray buttonColors = new SparseIntArray(6);
   static {
      buttonColors.put(R.id.squareButton, 0);
      buttonColors.put(R.id.heartButton, 2);
      buttonColors.put(R.id.spadeButton, 1);
      buttonColors.put(R.id.cloverButton, 3);
      buttonColors.put(R.id.noTrumpButton, 5);
      buttonColors.put(R.id.allTrumpButton, 4);
   }

   /**
    * -1 means no suit is selected yet. While it is -1 the yes button stays disabled and
    * isJallalorAllowed takes its first branch.
    */
   public int selectedButtonId = -1;
   /**
    * Both are -1 until populate sets them from the rules, so the level and value math only holds
    * after populate has run.
    */
   public int maxBetValue;
   public int betStep;
   /**
    * Set to 80 - betStep, so level 1 maps to value 80. With step 10 the offset is 70, and level 11
    * gives 180.
    */
   public int betOffset;
   public ListView betHistoryList;
   /**
    * Time of the last press or repeat on the increase or decrease button. onTouch measures the
    * next repeat from it.
    */
   public long downTime;
   public long repeatCount;
   /**
    * Lowest bet value the user may pick. updateBetValueText raises any lower level back to it.
    */
   public int targetBet;
   /**
    * The targetBet that populate computed. In the bridged branch of selectBetButton, a current
    * level equal to this value counts as untouched, so the level follows the new target.
    */
   public int previousTargetBet;
   public ConfirmDialog coincheNextDialog;
   public boolean announceJallalor;
   /**
    * Color of the last auction made by an opponent (not South or North), or -1 when there is none.
    * It is used to grey out that suit when disableOpponentColor is set.
    */
   public int lastOpponentColor;
   public boolean bridged;
   public int maxLevel = -1;
   public final boolean disableOpponentColor;
   public final CoinchePlayerController controller;
   public final Auction currentAuction;
   /**
    * Exactly one of these flags is set before tryStart, so the callback can tell a coinche, an
    * over-coinche or a pass apart from a normal bid in selectedAuction.
    */
   public boolean coincheRequested = false;
   public boolean overCoincheRequested = false;
   public boolean passRequested = false;
   public ConfirmDialog capotJallalorDialog;
   /**
    * The bet selected by the user (only set after dialog validation)
    */
   public Auction selectedAuction;
   /**
    * When true, the bet and button bars are hidden and no button becomes playable, so the dialog
    * only shows the history and advice.
    */
   public boolean viewOnly = false;

   /**
    * Creates a {@link AskBetDialog}
    * @param gameView The {@link JallalorGameView} on which the dialog should be displayed
    * @param lastAuction The last {@link Auction} already performed
    * @param controller The {@link CoinchePlayerController} controlling the player "currently asking to bid or pass"
    * @param viewOnly <code>true</code> this dialog must act as a view only (i.e. do not execute any action)
    */
   public AskBetDialog(JallalorGameView gameView, Auction lastAuction, CoinchePlayerController controller, boolean viewOnly) {
      // viewOnly is forced to false while the layout is being set up, then set to the real value
      // after the controller and auction are stored.
      super(gameView);
      this.viewOnly = false;
      maxBetValue = -1;
      betStep = -1;
      boolean compact = JallalorDialog.isCompactLandscape(gameView);
      boolean isArchos = JallalorDialog.isArchosLandscape(gameView);
      // Compact and Archos-style landscape screens use the wide layout. All other screens use the
      // standard one.
      setContentView(!isArchos && !compact ? R.layout.ingame_dialog_trump_askbet : R.layout.ingame_dialog_trump_askbet_wide);
      this.controller = controller;
      this.currentAuction = lastAuction;
      this.viewOnly = viewOnly;
      setDimAlpha(240);
      // Read once here, and used by updateButtonStates on every refresh.
      disableOpponentColor = gameView.getPrefBoolean("disableOpponentColor", false);
   }

   @Override
   public final void updateGravity() {
      // The screen height in dp is the pixel height divided by density. For example, 1080 px at
      // density 3 is 360 dp, which is below 700, so the dialog is pinned near the top.
      WindowManager.LayoutParams wlp = getWindow().getAttributes();
      JallalorGameView owner = getGameView();
      if (owner == null)
         return;
      Display display = owner.getActivity().getWindowManager().getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      display.getMetrics(metrics);
      float screenHeightDP = (float)ViewCompatHelper.getDisplaySize(display).y / metrics.density;
      // Short landscape screens place the dialog at the top with a margin that depends on whether
      // this is the first turn. Compact landscape always uses the coinche margin.
      if (isLandscape() && screenHeightDP < 700f) {
         wlp.gravity = Gravity.TOP;
         wlp.y = getContext().getResources().getDimensionPixelSize(
            owner.isFirstTurn() ? R.dimen.first_turn_dialog_top_margin : R.dimen.coinche_dialog_top_margin);
         getWindow().setAttributes(wlp);
      }
      else if (JallalorDialog.isCompactLandscape(owner)) {
         wlp.gravity = Gravity.TOP;
         wlp.y = getContext().getResources().getDimensionPixelSize(R.dimen.coinche_dialog_top_margin);
         getWindow().setAttributes(wlp);
      }
      else {
         // In all other cases the y offset is set negative, which moves the window up from its
         // default gravity by the same margin.
         wlp.y = -getContext().getResources().getDimensionPixelSize(
             owner.isFirstTurn() ? R.dimen.first_turn_dialog_top_margin : R.dimen.coinche_dialog_top_margin);
      }
   }

   @Override
   public final void setupWindow() {
      // Android requires window features to be requested before any content is added to the
      // window, so the no-title request comes before the parent setup.
      getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      super.setupWindow();
   }

   /**
    * With no suit selected, jallalor is allowed unless bridged. No trump never allows it, all trump
    * only when the rules do, and bridged never does.
    */
   public final boolean isJallalorAllowed() {
      if (selectedButtonId == -1)
         return !getGameContext().getGameRules().isBridgedJallalor();
      if (buttonColors.get(selectedButtonId) == 5)
         return false;
      if (buttonColors.get(selectedButtonId) == 4 && !getGameContext().getGameRules().isAllowAllTrumpsJallalor()) {
         return false;
      }
      if (getGameContext().getGameRules().isBridgedJallalor())
         return false;
      return true;
   }

   /**
    * Turns an auction into a bet value. With surBet the result is the next value above the
    * auction. Without it, the result is where that auction sits on this dialog's scale. Full
    * (-250), full jallalor (-270) and general (-500) map past maxBetValue. Example with maxBetValue
    * 180 and step 10: 120 gives 130 with surBet, and -250 gives 190 without it. Any special value
    * with surBet gives maxBetValue.
    */
   public final int computeBetValue(Auction lastBid, boolean surBet) {
      // Bridged mode, or no previous bid, uses its own scale that starts at 80. Example bridged: a
      // bid of 100 in color 0 gives 100, since an equal value in a higher suit is allowed. A bid
      // of 100 in color 1 with surBet gives 110. A null bid, or any value of 160 or more, gives
      // 80.
      if (lastBid == null || bridged) {
         return bridged && lastBid != null && lastBid.getValue() < 160 ?
            (lastBid.getColor() < 4 && lastBid.getColor() != 1 ?
               lastBid.getValue() : lastBid.getValue() + (surBet ? betStep : 0)) :
            80;
      }
      // Normal numbers are above -250, and this also covers every positive bid. Only -250, -270
      // and -500 reach the special mapping below.
      if (lastBid.getValue() > -250)
         return lastBid.getValue() + (surBet ? betStep : 0);
      if (!surBet && lastBid.getValue() == -250) {
         return maxBetValue + betStep;
      }
      if (!surBet && lastBid.getValue() == -270) {
         return maxBetValue + 2 * betStep;
      }
      if (!surBet && lastBid.getValue() == -500) {
         if (announceJallalor) {
            return maxBetValue + betStep * 3;
         }
         else {
            return maxBetValue + betStep * 2;
         }
      }

      return maxBetValue;
   }

   /**
    * Formats a string resource with args through the game activity, so it uses the activity's
    * locale.
    */
   public final String getLocalizedText(int resId, Object... args) {
      return getGameView().getActivity().getString(resId, args);
   }

   /**
    * Passes, or cancels the dialog when a coinche was already made
    */
   public final void requestPass() {
      // Once someone has coinched, a pass cancels the dialog instead of setting passRequested.
      // tryStart still runs in both cases, and the dialog is dismissed after it.
      if (!getGameContext().hasCoincherPlayer()) {
         passRequested = true;
      }
      else {
         cancel();
      }
      tryStart();
      dismiss();
   }

   /**
    * Coinches, or cancels the dialog when a coinche was already made
    */
   public final void requestCoinche() {
      // Same pattern as requestPass: the coinche flag is set only when nobody has coinched yet.
      // Otherwise the dialog is cancelled.
      if (!getGameContext().hasCoincherPlayer()) {
         coincheRequested = true;
      }
      else {
         cancel();
      }
      tryStart();
      dismiss();
   }

   private void placeholderNeverUsed() {
   }

   /**
    * Should be called by implementations when player changes the bet
    * @param value The new bet level
    */
   public final void updateBetValueText(int value) {
      JallalorGameView gameView = getGameView();
      if (gameView == null)
         return;
      gameView.onGameEnded();
      // Rebuilds the value from the level. Example with step 10 and offset 70: level 6 gives 130.
      // If targetBet is 140, the level is pushed to (140 - 70) / 10 = 7 and the method returns.
      // The subclass is expected to call back here with the new level.
      int finalBetValue = value * betStep + betOffset;
      if (finalBetValue < targetBet) {
         setCurrentBet((targetBet - betOffset) / betStep);
         return;
      }
      // Levels above maxLevel are clamped in the same way, through setCurrentBet, instead of being
      // shown.
      if (value > maxLevel) {
         setCurrentBet(maxLevel);
         return;
      }
      TextView withoutColorBetValue = (TextView) findViewById(R.id.betValue);
      // Values past maxBetValue are shown as words, matching the mapping in onClick. One step past
      // is full. Two steps past is full, full jallalor or general. Three steps past is general.
      if (finalBetValue == maxBetValue + betStep) {
         withoutColorBetValue.setText(R.string.full);
         withoutColorBetValue.setTextSize(20);
      }
      else if (announceJallalor && !isJallalorAllowed() && finalBetValue == maxBetValue + betStep * 2) {
         withoutColorBetValue.setText(R.string.full);
         withoutColorBetValue.setTextSize(20);
      }
      else if (announceJallalor && finalBetValue == maxBetValue + betStep * 2) {
         withoutColorBetValue.setText(R.string.full_jallalor);
         withoutColorBetValue.setTextSize(14);
      }
      else if (finalBetValue == maxBetValue + betStep * 2 && !announceJallalor || finalBetValue == maxBetValue + betStep * 3) {
         withoutColorBetValue.setText(R.string.general);
         withoutColorBetValue.setTextSize(16);
      }
      else if (!TextUtils.isEmpty(withoutColorBetValue.getText()) && withoutColorBetValue.getText().toString().equals(Integer.toString(finalBetValue))) {}
      else {
         // When bets are not rounded, the shown number is 2 more than the internal value, so 90 is
         // shown as "92". Stephanoise coinche always shows 80 as "82".
         String finalBetString = Integer.toString(finalBetValue + (gameView.getGameRules().isRoundBet() ? 0 : 2));
         if (gameView.getGameRules().isStephanoiseCoinch() && finalBetValue == 80)
            finalBetString = "82";
         withoutColorBetValue.setText(finalBetString);
         withoutColorBetValue.setTextSize(20);
      }
      // Button states depend on the current value, for example in the bridged comparisons, so they
      // are recomputed after each level change.
      updateButtonStates();
   }

   public final void selectBetButton(View button) {
      JallalorGameView gameView = getGameView();
      if (gameView == null)
         return;
      gameView.onGameEnded();
      // Tapping a new suit selects it. Tapping the selected suit again raises the level by one,
      // except in bridged mode.
      boolean previouslySelected = false;
      if (selectedButtonId != button.getId()) {
         selectedButtonId = button.getId();
         updateButtonStates();
      }
      else
         previouslySelected = true;
      // In bridged mode the target depends on how the chosen suit ranks against the current
      // auction. A suit ranked at or above the previous one may keep the same value; otherwise 10
      // is added. No trump and all trump restart at 80 unless they repeat their own kind.
      if (getGameContext().getGameRules().isBridgedJallalor() && currentAuction != null) {
         if (button.getId() == R.id.cloverButton) {
            targetBet = currentAuction.getValue() + 10;
         }
         else if (button.getId() == R.id.squareButton) {
            if (currentAuction.getColor() == 3)
               targetBet = currentAuction.getValue();
            else
               targetBet = currentAuction.getValue() + 10;
         }
         else if (button.getId() == R.id.heartButton) {
            if (currentAuction.getColor() == 3 || currentAuction.getColor() == 0)
               targetBet = currentAuction.getValue();
            else
               targetBet = currentAuction.getValue() + 10;
         }
         else if (button.getId() == R.id.spadeButton) {
            if (currentAuction.getColor() != 1)
               targetBet = currentAuction.getValue();
            else
               targetBet = currentAuction.getValue() + 10;
         }
         else if (button.getId() == R.id.noTrumpButton) {
            if (currentAuction.getColor() < 4)
               targetBet = 80;
            else if (currentAuction.getColor() == 5)
               targetBet = currentAuction.getValue() + 10;
         }
         else if (button.getId() == R.id.allTrumpButton) {
            if (currentAuction.getColor() != 4)
               targetBet = 80;
            else
               targetBet = currentAuction.getValue() + 10;
         }
         // targetBet becomes relative to the offset here. Example: 90 - 70 = 20, and 20 / 10 gives
         // level 2, which is 90 again through the level formula.
         targetBet -= betOffset;
         int currentBetValue = getCurrentBet();
         // The level is moved only if the user has not changed it from the first target, or if it
         // is now too low. Otherwise the user's higher choice is kept.
         if (currentBetValue == previousTargetBet || currentBetValue < targetBet) {
            setCurrentBet(targetBet / 10);
            return;
         }
         return;
      }
      int currentBetValue = getCurrentBet();
      if (previouslySelected) { // Same button selected twice, increase level by 1
         setCurrentBet(currentBetValue + 1);
         return;
      }
      // A newly selected suit keeps the level, but refreshes the text because the special-bet
      // wording depends on isJallalorAllowed for that suit.
      updateBetValueText(currentBetValue);
   }

   public final void updateButtonStates() {
      JallalorGameView gameView = getGameView();
      if (getGameContext() == null || gameView == null)
         return;
      // The same 5 or 10 step that populate stores in betStep, so currentBetValue is the value
      // shown for the current level.
      int incrementValue = gameView.getGameRules().isStephanoiseCoinch() ? 5 : 10;
      int currentBetValue = getCurrentBet() * incrementValue + betOffset;
      CoinchePlayerController playerCtrlToUse = controller;
      // Suits are playable only when the dialog is interactive, no over-coinche exists, and either
      // nobody has coinched or Stephanoise rules let a player other than South keep bidding.
      boolean playable = !viewOnly && !getGameContext().hasOverCoincherPlayer() && (!getGameContext().hasCoincherPlayer() || gameView.getGameRules().isStephanoiseCoinch() && playerCtrlToUse != gameView.getSouthPlayer());
      for (int id : buttonIds) {
         boolean pressed = id == selectedButtonId;
         ImageButton button = (ImageButton) findViewById(id);
         if (button != null) {
            button.setSelected(pressed);
            boolean buttonPlayable = playable;
            // buttonIds[lastOpponentColor] works because array index equals color code.
            if (buttonPlayable && lastOpponentColor != -1 && disableOpponentColor && buttonIds[lastOpponentColor] == id) {
               // Disable opponent color button for previous bet if that option is set
               buttonPlayable = false;
            }
            // When South may not over-bet its own bid by 20, South cannot repeat the suit of the
            // current auction.
            if (buttonPlayable && playerCtrlToUse == getGameContext().getSouthPlayerCtrl() && currentAuction != null && !getGameContext().getGameRules().isCanOverBetOnOwnBetby20() && buttonIds[currentAuction.getColor()] == id) {
               buttonPlayable = false;
            }
            // Bridged ordering at equal value ranks clover (3) below square (0), heart (2) and
            // spade (1). A suit may match the previous value only when it ranks higher; otherwise
            // it must be strictly higher. Example: a previous bid of 100 in square allows heart at
            // 100 but clover only above 100.
            if (buttonPlayable && bridged && currentAuction != null) {
               int previousValue = Math.abs(currentAuction.getValue());
               int previousColor = currentAuction.getColor();
               if (id == R.id.cloverButton) {
                  buttonPlayable = previousColor < 4 && currentBetValue > previousValue;
               }
               else if (id == R.id.squareButton) {
                  buttonPlayable = previousColor == 3 && currentBetValue >= previousValue || currentBetValue > previousValue && previousColor < 4;
               }
               else if (id == R.id.heartButton) {
                  buttonPlayable = (previousColor == 3 || previousColor == 0) && currentBetValue >= previousValue || currentBetValue > previousValue && previousColor < 4;
               }
               else if (id == R.id.spadeButton) {
                  buttonPlayable = (previousColor == 3 || previousColor == 0 || previousColor == 2) && currentBetValue >= previousValue || currentBetValue > previousValue && previousColor < 4;
               }
               else if (id == R.id.noTrumpButton) {
                  // No trump is open from 80 after any plain suit, and above the previous value
                  // after no trump. It is never open after all trump.
                  buttonPlayable = previousColor < 4 && currentBetValue >= 80 || currentBetValue > previousValue && previousColor == 5;
               }
               else if (id == R.id.allTrumpButton) {
                  // All trump is blocked only after all trump at the same or a lower value.
                  buttonPlayable = previousColor == 4 && currentBetValue <= previousValue ? false : true;
               }
            }
            findViewById(id).setEnabled(buttonPlayable);
         }
      }

      View yesButton = findViewById(R.id.yesButton);
      // The yes button follows the same rules as the suits. It also needs a suit selected whose
      // button is enabled, and it stays off after a general (-500), since nothing can top it.
      boolean isYesButtonPlayable = !viewOnly && !getGameContext().hasOverCoincherPlayer() && (!getGameContext().hasCoincherPlayer() || gameView.getGameRules().isStephanoiseCoinch()) && (currentAuction == null || currentAuction.getValue() > -500) && selectedButtonId != -1 && findViewById(selectedButtonId).isEnabled();
      yesButton.setEnabled(isYesButtonPlayable);
   }

   @Override
   public void populate(int progressBarId) {
      JallalorGameView gameView = getGameView();
      if (gameView == null)
         return;
      // These rule values are cached in fields because computeBetValue, updateBetValueText,
      // onClick and updateButtonStates all read them later.
      announceJallalor = gameView.getGameRules().isAnnounceJallalor();
      bridged = gameView.getGameRules().isBridgedJallalor();
      lastOpponentColor = -1;
      if (getGameContext().getGameRules().isAllowAllTrumps()) {
         findViewById(R.id.coinchWindow).setMinimumWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.bet_window_with_TA_min_width));
      }
      // The activity's own external coinche button is hidden while this dialog is open.
      View nativeExtCoincheButton = gameView.getActivity().findViewById(R.id.ExtCoincheButton);
      if (nativeExtCoincheButton != null) {
         nativeExtCoincheButton.setVisibility(View.GONE);
      }
      // Announcements that count toward the pass raise the numeric ceiling to 360. Otherwise it is
      // 160 when bridged and 180 when not.
      maxBetValue = gameView.getGameRules().isAnnouncements() && gameView.getGameRules().isAnnouncementCountToPass() ? 360 : (bridged ? 160 : 180);
      betStep = gameView.getGameRules().isStephanoiseCoinch() ? 5 : 10;
      betOffset = 80 - betStep;
        betHistoryList = (ListView) findViewById(R.id.listbets);
        CoincheGameContext gameContext = getGameContext();
        List<Map<String, String>> betHistoryItems = new ArrayList<Map<String, String>>();
        // Each history entry becomes one row: a pass, a coinche, or a bet with its suit icon.
        // Special values are shown by name and other values as points under the current rules.
        for (BetHistory betHistoryEntry : (BetHistory[]) gameContext.getBetHistory().toArray(new BetHistory[gameContext.getBetHistory().size()])) {
         Map<String, String> info = new HashMap<String, String>();
         Context context = getContext();
         String playerName = OptionsUtils.getPlayerNameOf(betHistoryEntry.getPlayer(), gameView);
         if (betHistoryEntry.getBet() == null) {
            info.put("action", getLocalizedText(R.string.playerpassed, playerName));
            info.put("color", String.valueOf(R.drawable.empty_img));
            info.put("coinchedBy", "");
            betHistoryItems.add(info);
         }
         else {
            if (betHistoryEntry.getBet() instanceof CoinchAuction) {
               info.put("action", getLocalizedText(R.string.playercoinched, playerName));
               info.put("color", String.valueOf(R.drawable.empty_img));
            }
            else {
               Auction auction = betHistoryEntry.getBet();
               String bet;
               switch (auction.getValue()) {
               case -500:
                  bet = getLocalizedText(R.string.general);
                  break;

               case -270:
                  bet = getLocalizedText(R.string.full_jallalor);
                  break;

               case -250:
                  bet = getLocalizedText(R.string.full);
                  break;

               default:
                  bet = Integer.toString(auction.getPoints(gameContext.getGameRules()));
                  break;
               }
               info.put("action", getLocalizedText(R.string.playerbet, playerName, bet));
               info.put("color", String.valueOf(JallalorUtils.getSuitDrawable(auction.getColor(), gameView.isFourColours())));
               info.put("coinchedBy", "");
               // Bets by anyone other than South or North set lastOpponentColor, so after the loop
               // it holds the latest opponent color.
               if (betHistoryEntry.getPlayer() != ((AbstractPlayerCtrl) gameView.getSouthPlayer()).getPlayer() && betHistoryEntry.getPlayer() != ((AbstractPlayerCtrl) gameView.getNorthPlayer()).getPlayer()) {
                  lastOpponentColor = auction.getColor();
               }
            }
            betHistoryItems.add(info);
         }
      }
      // Rows for a coinche and an over-coinche are appended after the history. The coinche row is
      // skipped under Stephanoise rules.
      if (!getGameContext().getGameRules().isStephanoiseCoinch() && gameContext.hasCoincherPlayer() && gameContext.getCoincherPlayer() != null) {
         Map<String, String> info = new HashMap<String, String>();
         info.put("action", getLocalizedText(R.string.playercoinched, describeBid(gameContext.getCoincherPlayer())));
         info.put("color", String.valueOf(R.drawable.empty_img));
         betHistoryItems.add(info);
      }
      if (gameContext.hasOverCoincherPlayer() && gameContext.getOverCoincherPlayer() != null) {
         Map<String, String> info = new HashMap<String, String>();
         info.put("action", getLocalizedText(R.string.playerovercoinched, describeBid(gameContext.getOverCoincherPlayer())));
         info.put("color", String.valueOf(R.drawable.empty_img));
         betHistoryItems.add(info);
      }

      AbstractJallalorActivity activity = gameView.getActivity();
      BetListAdapter adapter = new BetListAdapter(activity, betHistoryItems, R.layout.bethistoryitem, new String[] { "action", "color" }, new int[] { R.id.action, R.id.color });
      adapter.ownerRef = new WeakReference<JallalorGameView>(gameView);
      float systemFontScale = 1.0f;
      try {
         // Row height grows with the system font scale. If the setting cannot be read, the default
         // scale of 1.0 is kept.
         systemFontScale = Settings.System.getFloat(gameView.getActivity().getContentResolver(), Settings.System.FONT_SCALE, systemFontScale);
      } catch (Exception e) {
         Log.e("LayoutUtils", "Cannot get system font scale", e);
      }
      ViewGroup.LayoutParams layoutParams = betHistoryList.getLayoutParams();
      // The list shows a limited number of rows before it scrolls: up to 5 rows of 30 dp on
      // tablets, 21 dp rows on phones (3 in landscape, 2 with a font scale above 1.2, and 4 in
      // portrait), and 2 rows in compact landscape. Example: 4 rows in portrait at scale 1.0 gives
      // 84 dp.
      if (gameView.isTablet()) {
         layoutParams.height = app.jallalor.ui2.JallalorUtils.dpToPx((int)(30 * systemFontScale * Math.min(5, betHistoryItems.size())), getContext());
      }
      else if (!JallalorDialog.isCompactLandscape(gameView)) {
         layoutParams.height = app.jallalor.ui2.JallalorUtils.dpToPx((int)(21 * systemFontScale * Math.min(this.isLandscape() ? (systemFontScale > 1.2f ? 2 : 3) : 4, betHistoryItems.size())), getContext());
      }
      else {
         layoutParams.height = app.jallalor.ui2.JallalorUtils.dpToPx((int)(21 * systemFontScale * Math.min(2, betHistoryItems.size())), getContext());
      }
      betHistoryList.setLayoutParams(layoutParams);
      betHistoryList.setAdapter(adapter);
      if (betHistoryItems.size() == 0) {
         betHistoryList.setVisibility(View.GONE);
      }
      // A delayed task gets the row count and a weak reference to the list, then runs 50 ms later,
      // after the list has been laid out.
      DelayedUpdateTask updateTask = new DelayedUpdateTask(0);
      updateTask.value = betHistoryItems.size();
      updateTask.target = new WeakReference<ListView>(betHistoryList);
      postDelayed2(updateTask, 50);
      TextView firstPlayerToBetText = (TextView) findViewById(R.id.firstPlayerText);
      if (firstPlayerToBetText != null) {
         PlayerController firstBidder = gameView.getWestPlayer();
         firstPlayerToBetText.setText(getContext().getString(R.string.firstPlayerInfo, describeBid(firstBidder)));
      }
      Button adviceButton = (Button) findViewById(R.id.adviceButton);
      // The advice button appears only for non-cancelable dialogs with the help preference on. The
      // bar weight then becomes 4 to make room for it.
      if (adviceButton != null && !cancelable && gameView.getPrefBoolean("activateHelp", true)) {
         adviceButton.setText(" ? ");
         adviceButton.setVisibility(View.VISIBLE);
         adviceButton.setOnClickListener(this);
         adviceButton.getBackground().setAlpha(255);
         LinearLayout wideButtonBar = (LinearLayout)findViewById(R.id.wideCoinchButtonBar);
         if (wideButtonBar != null) wideButtonBar.setWeightSum(4);
      }
      Auction lastAuction = currentAuction;
      // This is the first value above the last auction. It becomes the starting level and, in most
      // cases, the target.
      int firstPossibleBet = computeBetValue(lastAuction, true);
      // After full, the target jumps two steps past maxBetValue, and after full jallalor three
      // steps, so only higher special bets remain.
      if (!bridged) {
         // After full or full jallalor, the target skips the special bets that are no longer
         // allowed. The existing comment above gives the step counts.
         if (lastAuction != null && lastAuction.getValue() == -250) {
            targetBet = maxBetValue + 2 * betStep;
         }
         else if (lastAuction != null && lastAuction.getValue() == -270) {
            targetBet = maxBetValue + 3 * betStep;
         }
         else {
            targetBet = firstPossibleBet;
         }
      }
      else {
         // In bridged mode only a previous all trump raises the target. Every other case starts at
         // 80, and the suit rules then decide in selectBetButton.
         if (lastAuction != null && lastAuction.getColor() == 4) {
            targetBet = lastAuction.getValue() + betStep;
         }
         else {
            targetBet = 80;
         }
      }
      CoinchePlayerController playerControllerToUse = controller;
      // When South may over-bet its own bid by 20, the target is the last value plus 20, which
      // replaces the result of both branches above.
      if (playerControllerToUse == getGameContext().getSouthPlayerCtrl() && getGameContext().getGameRules().isCanOverBetOnOwnBetby20() && lastAuction != null) {
         targetBet = lastAuction.getValue() + 20;
      }
      previousTargetBet = targetBet;

      for (int id : buttonIds) {
         ImageButton button = (ImageButton) findViewById(id);
         button.setOnClickListener(this);
         // Each suit button gets its icon from its color code, so this code works with either the
         // two-color or the four-color deck setting.
         button.setImageResource(JallalorUtils.getSuitDrawable(buttonColors.get(id), getGameView().isFourColours()));
         button.getBackground().setAlpha(255);
      }
      // The level limit is the level of maxBetValue plus the special bets above it. Example with
      // 180 and step 10: (180 - 70) / 10 = 11, then 13 with general allowed, or 14 with the jallalor
      // announce. Bridged with 160 gives 9.
      if (!bridged && getGameContext().getGameRules().isAllowGenerale()) {
         if (!announceJallalor) {
            setBetLimit((maxBetValue - betOffset) / betStep + 2);
         }
         else {
            setBetLimit((maxBetValue - betOffset) / betStep + 3);
         }
      }
      else if (!bridged && announceJallalor) {
         setBetLimit((maxBetValue - betOffset) / betStep + 2);
      }
      else {
         setBetLimit((maxBetValue - betOffset) / betStep);
      }
      // Example: a last bid of 120 with step 10 gives 130, so the starting level is (130 - 70) /
      // 10 = 6.
      setCurrentBet((firstPossibleBet - betOffset) / betStep);
      findViewById(R.id.yesButton).setEnabled(selectedButtonId != -1);
      findViewById(R.id.yesButton).setOnClickListener(this);
      app.jallalor.ui2.JallalorUtils.makeBackgroundOpaque(findViewById(R.id.yesButton));
      // All trump and no trump are shown together when allowed. Stephanoise rules alone add only
      // no trump. The weight sum matches the number of visible buttons: 6, 5 or 4.
      if (getGameContext().getGameRules().isAllowAllTrumps() || getGameContext().getGameRules().isStephanoiseCoinch() && getGameContext().getGameRules().isAllowAllTrumpsInStephanoise()) {
         findViewById(R.id.allTrumpButton).setVisibility(View.VISIBLE);
         findViewById(R.id.noTrumpButton).setVisibility(View.VISIBLE);
         ((LinearLayout)findViewById(R.id.allTrumpButton).getParent()).setWeightSum(6);
      }
      else if (getGameContext().getGameRules().isStephanoiseCoinch()) {
         findViewById(R.id.noTrumpButton).setVisibility(View.VISIBLE);
         ((LinearLayout)findViewById(R.id.allTrumpButton).getParent()).setWeightSum(5);
      }
      else {
         ((LinearLayout)findViewById(R.id.allTrumpButton).getParent()).setWeightSum(4);
      }
      // With the change-color rule, South's own last suit starts disabled. updateButtonStates may
      // still change this later.
      if (playerControllerToUse == getGameContext().getSouthPlayerCtrl() && getGameContext().getGameRules().isCanOverBetOnOwnBetChangingColor() && !getGameContext().getGameRules().isCanOverBetOnOwnBetby20() && lastAuction != null) {
         View viewToDisable = findViewById(buttonIds[lastAuction.getColor()]);
         if (viewToDisable != null) viewToDisable.setEnabled(false);
      }
      // The arrows get both click and touch listeners. onTouch fires the clicks itself, including
      // repeats while a button is held, and they are locked once anyone has coinched.
      findViewById(R.id.increaseBet).setOnClickListener(this);
      findViewById(R.id.increaseBet).setOnTouchListener(this);
      findViewById(R.id.increaseBet).setEnabled(!getGameContext().hasCoincherPlayer());
      findViewById(R.id.decreaseBet).setOnClickListener(this);
      findViewById(R.id.decreaseBet).setOnTouchListener(this);
      findViewById(R.id.decreaseBet).setEnabled(!getGameContext().hasCoincherPlayer());
      Button coincheButton = (Button) findViewById(R.id.coincheButton);
      app.jallalor.ui2.JallalorUtils.makeBackgroundOpaque(coincheButton);
      // Coinche needs a previous auction. A full bet can be coinched only if the rules allow it,
      // and 80 only if coinching on 80 is allowed (or a coinche already exists). East and West may
      // coinche while nobody has coinched, and North and South may act only after a coinche, to
      // over-coinche.
      boolean enableCoinche = lastAuction != null && (getGameContext().getGameRules().isCanCoinchFullBet() || lastAuction.getValue() > -250) && (getGameContext().getGameRules().isCoinchOn80() || lastAuction.getValue() != 80 || getGameContext().hasCoincherPlayer()) && (playerControllerToUse != getGameView().getNorthPlayer() && playerControllerToUse != getGameView().getSouthPlayer() && !getGameContext().hasCoincherPlayer() || (playerControllerToUse == getGameView().getNorthPlayer() || playerControllerToUse == getGameView().getSouthPlayer()) && getGameContext().hasCoincherPlayer());
      coincheButton.setEnabled(enableCoinche);
      if (getGameContext().hasCoincherPlayer()) {
         // The label is over-counter once a coinche exists, counter when the jallalor threshold is
         // 3, and coinche in all other cases.
         coincheButton.setText(R.string.over_counter);
      }
      else if (getGameContext().getJallalorThreshold() == 3) {
         coincheButton.setText(R.string.counter);
      }
      else {
         coincheButton.setText(R.string.coinche);
      }
      // A long press offers to coinche after the next player, but only before any coinche, in an
      // interactive dialog, and under the matching rule.
      if (!getGameContext().hasCoincherPlayer() && !viewOnly && getGameContext().getGameRules().isCanCoinchAfterNextPlayer())
         coincheButton.setOnLongClickListener(this);
      coincheButton.setOnClickListener(this);
      View miseSuivanteButton = findViewById(R.id.noButton);
      app.jallalor.ui2.JallalorUtils.makeBackgroundOpaque(miseSuivanteButton);
      miseSuivanteButton.setOnClickListener(this);
      if (viewOnly) {
         View betBar = findViewById(R.id.betBar);
         if (betBar != null)
            betBar.setVisibility(View.GONE);
         View buttonBar = findViewById(R.id.buttonBar);
         if (buttonBar != null)
            buttonBar.setVisibility(View.GONE);
      }
      // Runs once more after all buttons are set up, so the enabled states reflect the rules,
      // history and target computed above.
      updateButtonStates();
      // A cancelable dialog shows a progress bar, driven by the game view under progressBarId.
      if (cancelable) {
         ProgressBar progressBar = (ProgressBar) findViewById(R.id.userWaitProgress);
         getGameView().startProgressBar(progressBar, progressBarId);
      }
   }

   @Override
   public final void dismiss() {
      // Each dismissal notifies the game view first, if it still exists.
      JallalorGameView owner = getGameView();
      if (owner != null) {
         owner.onGameEnded();
      }
      super.dismiss();
   }

   @Override
   public final CoincheGameContext getGameContext() {
      // The cast assumes this dialog is only used in coinche games.
      return (CoincheGameContext) super.getGameContext();
   }

   /**
    * Handles a request for help to play
    * @param view The clicked view
    */
   public void handleHelpToPlay(View view) {
      JallalorGameView gameView = getGameView();
      if (gameView == null)
         return;
      gameView.onGameEnded();
      try {
         CoinchePlayerController southPlayerCtrl = (CoinchePlayerController) gameView.getSouthPlayer();
         BetHistory lastBetAction = getGameContext().getLastBetHistory();
         // When South cannot bid normally (view only, or after a coinche), the advice covers only
         // over-coinching after a coinche, or coinching when none exists. It never proposes a bid
         // here.
         if (viewOnly || getGameContext().hasCoincherPlayer()) {
            if (getGameContext().hasCoincherPlayer() && getGameContext().getCoincherPlayer() != null && lastBetAction != null && lastBetAction.getPlayer() != null) {
               boolean overCoinche = southPlayerCtrl.shouldOverCoinche(((AbstractPlayerCtrl) getGameContext().getCoincherPlayer()).getPlayer(), lastBetAction.getPlayer(), lastBetAction.getBet());
               showMessage(overCoinche ? getContext().getString(getGameContext().getJallalorThreshold() == 3 ? R.string.shouldOverCounter : R.string.shouldOverCoinch) : getContext().getString(R.string.shouldNotBet));
               return;
            }
            else if (!getGameContext().hasCoincherPlayer()) {
               if (lastBetAction == null)
                  return;
               boolean coinche = southPlayerCtrl.shouldCoinche(false, lastBetAction.getPlayer(), lastBetAction.getBet());
               showMessage(coinche ? getContext().getString(getGameContext().getJallalorThreshold() == 3 ? R.string.shouldCounter : R.string.shouldCoinch) : getContext().getString(R.string.shouldNotBet));
               return;
            }
            return;
         }

         StringBuilder message = new StringBuilder(30);
         // Check if should coinche
         if (lastBetAction != null && lastBetAction.getPlayer() != null) {
            Player bidder = lastBetAction.getPlayer();
            boolean coinche = false;
            // Coinche advice is only computed against an opponent's bid, so a partner's bid always
            // leads to bet advice instead.
            if (!((AbstractPlayerCtrl) southPlayerCtrl).isTeammate(bidder)) // Never counter the partner
               coinche = southPlayerCtrl.shouldCoinche(false, lastBetAction.getPlayer(), lastBetAction.getBet());
            if (coinche) { // Should coinche will be the first message shown
               message.append(getContext().getString(getGameContext().getJallalorThreshold() == 3 ? R.string.shouldCounter : R.string.shouldCoinch));
            }
         }
         if (message.length() == 0) { // Should NOT coinche
            // The default message says not to bet. If the player controller returns an advised
            // auction, the reason text and the proposed bet replace it.
            AdvicedAuction advicedBet = southPlayerCtrl.getAdvicedAuction(getGameContext().getBetHistory());
            message.append(getContext().getString(R.string.shouldNotBet));
            if (advicedBet != null) { // Should bet
               message = new StringBuilder(app.jallalor.util.JallalorUtils.adviceToString(gameView.getActivity(), advicedBet.getAdvice()));
               if (message.length() > 0) {
                  message.append("\n");
               }
               message.append(getContext().getString(R.string.shouldBet, OptionsUtils.auctionToText(gameView.getActivity(), advicedBet.getAuction())));
               Auction auctionAdvice = advicedBet.getAuction();
               // The advised suit is selected only if its button is visible. The level is then set
               // from the advised value without surBet, so 100 with step 10 gives level (100 - 70)
               // / 10 = 3.
               View button = findViewById(buttonIds[auctionAdvice.getColor()]);
               if (button != null && button.getVisibility() == View.VISIBLE) {
                  selectBetButton(button);
               }
               int currentBetValue = (computeBetValue(auctionAdvice, false) - betOffset) / betStep;
               setCurrentBet(currentBetValue);
            }
         }
         showMessage(message);
      } catch (Exception e) {
         // Any failure while building advice is logged and ignored, so the dialog stays open.
         Log.e("AskCoincheDialog", "Error handling help button on ask bet", e);
      }
   }

   @Override
   public final void onClick(View view) {
      if (view.getId() == R.id.yesButton) {
         JallalorGameView gameView = getGameView();
         if (gameView == null)
            return;
         gameView.onGameEnded();
         // Maps the level back to a value, then maps values past maxBetValue to the special bets.
         // With maxBetValue 180 and step 10, 190 is full (-250). 200 is full jallalor (-270) when
         // jallalor is announced and allowed, full when it is announced but not allowed, and general
         // (-500) without the announce. 210 is general.
         int currentAuctionVal = getCurrentBet() * betStep + betOffset;
         // With no suit selected, the map lookup returns its default of 0. This button is only
         // enabled in updateButtonStates when a suit is selected.
         int colorType = buttonColors.get(selectedButtonId);
         if (currentAuctionVal == maxBetValue + betStep) {
            currentAuctionVal = -250;
         }
         else if (announceJallalor && !isJallalorAllowed() && currentAuctionVal == maxBetValue + betStep * 2) {
            currentAuctionVal = -250;
         }
         else if (announceJallalor && currentAuctionVal == maxBetValue + betStep * 2) {
            currentAuctionVal = -270;
         }
         else if (currentAuctionVal == maxBetValue + betStep * 2 && !announceJallalor || currentAuctionVal == maxBetValue + betStep * 3) {
            currentAuctionVal = -500;
         }
         // selectedAuction is set before the full jallalor check, so it already holds this auction
         // while the confirmation is shown.
         selectedAuction = new Auction(colorType, currentAuctionVal);
         // Full jallalor needs the pair CardPackage.findCard(2, c) and findCard(1, c) in South's hand,
         // otherwise a confirmation is asked. All trump checks all four colors, and only when the
         // rules allow all-trump jallalor. No trump never matches.
         if (currentAuctionVal == -270 && gameView.getSouthPlayer() != null) {
            boolean jallalor = false;
            if (colorType == 4) {
               if (gameView.getGameCtrl().getGameRules().isAllowAllTrumpsJallalor()) {
                  int[] colors = Color.getAllColors();
                  for (int i = 0; i < 4; i++) {
                     int color = colors[i];
                     Card king = CardPackage.getCard(2, color);
                     Card queen = CardPackage.getCard(1, color);
                     if (((AbstractPlayerCtrl) gameView.getSouthPlayer()).getPlayer().hand.contains(king) && ((AbstractPlayerCtrl) gameView.getSouthPlayer()).getPlayer().hand.contains(queen)) {
                        jallalor = true;
                        break;
                     }
                  }
               }
            }
            else if (colorType != 5) {
               Card king = CardPackage.getCard(2, colorType);
               Card queen = CardPackage.getCard(1, colorType);
               if (((AbstractPlayerCtrl) gameView.getSouthPlayer()).getPlayer().hand.contains(king) && ((AbstractPlayerCtrl) gameView.getSouthPlayer()).getPlayer().hand.contains(queen)) {
                  jallalor = true;
               }
            }
            if (!jallalor) {
               try {
                  // Any earlier confirmation still open is cancelled first, so only one is shown
                  // at a time.
                  if (capotJallalorDialog != null) {
                     capotJallalorDialog.cancel();
                     capotJallalorDialog = null;
                  }
                  // The confirmation holds this dialog only through a weak reference. The return
                  // leaves this dialog open until the user answers.
                  ConfirmDialog dialog = new ConfirmDialog(gameView.getActivity(), DialogTheme.ThemeHoloTransparent, true, 4);
                  dialog.ownerRef = new WeakReference<AskBetDialog>(this);
                  dialog.show();
                  capotJallalorDialog = dialog;
                  return; // Don't cancel dialog until user validate him capot jallalor bet
               } catch(Exception e) {
                  // If the confirmation cannot be shown, the error is logged and execution falls
                  // through, so the bid is still submitted without it.
                  Log.e("AskCoincheDialog", "Cannot show ask validate capot jallalor dialog", e);
               }
            }
         }
         // tryStart passes the dialog to the callback before dismissal, while selectedAuction and
         // the request flags are still set.
         tryStart();
         dismiss();
      }
      else if (view.getId() == R.id.increaseBet) {
         JallalorGameView gameView = getGameView();
         if (gameView == null)
            return;
         gameView.onGameEnded();
         // Only the level changes here. The subclass then refreshes through updateBetValueText,
         // which clamps it between targetBet and maxLevel.
         setCurrentBet(getCurrentBet() + 1);
      }
      else if (view.getId() == R.id.decreaseBet) {
         JallalorGameView gameView = getGameView();
         if (gameView == null)
            return;
         gameView.onGameEnded();
         setCurrentBet(getCurrentBet() - 1);
      }
      else if (view.getId() == R.id.coincheButton) {
         JallalorGameView gameView = getGameView();
         if (gameView == null)
            return;
         gameView.onGameEnded();
         // A coinche by anyone other than South leads to an over-coinche. If South coinched, or no
         // bet has been made yet, the dialog is cancelled. Otherwise it becomes a coinche.
         if (getGameContext().hasCoincherPlayer() && getGameContext().getCoincherPlayer() != gameView.getSouthPlayer()) {
            overCoincheRequested = true;
         }
         else if (getGameContext().hasCoincherPlayer() || getGameContext().getBetHistory().isEmpty()) {
            cancel();
         }
         else {
            coincheRequested = true;
         }
         tryStart();
         dismiss();
      }
      else if (view.getId() == R.id.noButton) {
         JallalorGameView gameView = getGameView();
         if (gameView == null)
            return;
         gameView.onGameEnded();
         // Passing here only cancels the dialog and does not set passRequested. requestPass is the
         // path that sets the flag.
         cancel();
      }
      else if (view.getId() == R.id.adviceButton) {
         handleHelpToPlay(view);
      }
      else if (view.getId() == R.id.cloverButton || view.getId() == R.id.spadeButton || view.getId() == R.id.heartButton || view.getId() == R.id.squareButton || view.getId() == R.id.allTrumpButton || view.getId() == R.id.noTrumpButton) {
         selectBetButton(view);
      }
   }

   @Override
   public final boolean onLongClick(View view) {
      if (view.getId() == R.id.coincheButton) {
         try {
            JallalorGameView gameView = getGameView();
            if (gameView == null)
               return true;
            // The confirmation is only offered while no game is running and the game controller is
            // not locked.
            if (!gameView.isGameRunning() && !getGameCtrl().isLocked()) {
               if (coincheNextDialog != null) {
                  coincheNextDialog.cancel();
                  coincheNextDialog = null;
               }
               ConfirmDialog dialog = new ConfirmDialog(gameView.getActivity(), DialogTheme.ThemeHoloTransparent, true, 3);
               dialog.ownerRef = new WeakReference<AskBetDialog>(this);
               if (getGameContext().getJallalorThreshold() == 3) {
                  dialog.setMessage(R.string.CounterNowDialogMessage);
               }
               else {
                  dialog.setMessage(R.string.CoinchNowDialogMessage);
               }
               dialog.show();
               coincheNextDialog = dialog;
            }
         } catch(Exception e) {
            Log.e("AskCoincheDialog", "Cannot show ask coinch after next dialog", e);
         }
         // Returning true consumes the long press, so under Android's listener rules the coinche
         // button's normal click does not also fire.
         return true;
      }
      return false;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // The press is handled and the click is fired at once on down. Returning true consumes the
      // gesture, so the view's own click on release never fires a second one.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         downTime = event.getDownTime();
         repeatCount = 1;
         view.setPressed(true);
         view.performClick();
         return true;
      }
      if (event.getAction() == MotionEvent.ACTION_UP) {
         view.setPressed(false);
         return true;
      }

      // Repeat the click faster and faster while the button is held
      long eventInterval = 500 / (repeatCount + 1);
      if (event.getEventTime() - downTime >= eventInterval) {
         downTime = event.getEventTime();
         repeatCount++;
         view.performClick(); // To make click event to be triggered
         return true;
      }
      // Events that come too early for a repeat are left unhandled.
      return false;
   }

   /**
    * Sets the bet chosen by the user
    * @param bidLevel The bet level chosen by the user
    */
   public abstract void setCurrentBet(int bidLevel);
   /**
    * Gets the bet level choose by the user
    * @return The bet level choose by the user
    */
   public abstract int getCurrentBet();

   /**
    * Sets the highest bet level that the user can choose
    * @param maxLevel The maximum level the user can choose
    */
   public abstract void setBetLimit(int maxLevel);

   @Override
   public synchronized boolean handleCancel(boolean execute) {
      // The parent's decision comes first. When it allows the cancel, the callback, if any, has
      // the final word.
      boolean cancel = super.handleCancel(execute);
      if (cancel == false)
         return false;
      return callback == null || callback.canBid((CoincheGameView) getGameView());
   }

   @Override
   public final void onOutsideTouch() {
      if (getGameView() != null)
         getGameView().onGameEnded();
   }

   @Override
   public boolean handleDismiss(boolean execute) {
      // An open coinche-after-next confirmation is closed with this dialog. The adapter is
      // detached from the list and the list reference is dropped before the parent handles the
      // dismissal.
      if (coincheNextDialog != null) {
         coincheNextDialog.cancel();
         coincheNextDialog = null;
      }
      if (betHistoryList != null) {
         betHistoryList.setAdapter(null);
         betHistoryList = null;
      }
      return super.handleDismiss(execute);
   }

   @Override
   public boolean tryStart() {
      // The bid is handed to the callback only after the parent's start check passes. Its
      // handleBid result then becomes the return value.
      if (!super.tryStart())
         return false;
      if (callback != null)
         return callback.handleBid(this, (CoincheGameView) getGameView());
      return true;
   }

   // Other names that callers use for members of this class.
   public void passBet() {
      // Same as requestPass: sets the pass flag or cancels, then runs tryStart and dismisses.
      requestPass();
   }
}
