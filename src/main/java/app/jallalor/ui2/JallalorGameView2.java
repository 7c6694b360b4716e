/*
 * Runs a local game as a state machine on the view's handler. Each step posts a message with its
 * code in arg1 and a delay, and handleMessage calls the method for that code, so the deal, the
 * take, the tricks and the scores follow one another without blocking the UI thread. Game step 30
 * marks card play and 40 the end of the round. saveGameState serializes the controller before the
 * user's moves so undoLastMove can restore it. While the pause menu shows, step messages are
 * posted again until it closes.
 */
package app.jallalor.ui2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.ctrl.AIPlayerCtrl;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.HumanPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.ctrl.coinche.CoincheGameCtrl;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.AdvicedCard;
import com.valtavik.jallalor.model.AdvicedCardAndPlayer;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.view.CardView;
import com.valtavik.jallalor.view.HiddenHandView;
import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.valtavik.library.view.SwipeGestureListener;
import com.jallalor.base.R;

import ai.rules.JallalorRules;
import app.jallalor.dialog2.GameConfirmDialog;
import app.jallalor.dialog2.JallalorDialog;
import app.jallalor.dialog2.JallalorKingAdviceDialog;
import app.jallalor.dialog2.MenuDialog;
import app.jallalor.dialog2.ReplaceScoreDialog;
import app.jallalor.dialog2.SayJallalorDialog;
import app.jallalor.dialog2.WarnGameDialog;
import app.jallalor.dispatch.ClickDispatcher;
import app.jallalor.dispatch.GameFragment;
import app.jallalor.platform.OptionsUtils;
import app.jallalor.ui.TakeTurnAction;
import app.util.DialogTheme;
import listener.GameListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The local game board: the four seats of one GameCtrl on this device, south being the user. It
 * drives the controller step by step through its handler: the deal, the take (turned card, second
 * turn, all trumps) or the coinche auction (CoincheGameView), the tricks, and the score at the end
 * of each round. The AI seats decide after a delay; the user answers through the in-game dialogs
 * and by playing the cards of the south hand.
 */
public class JallalorGameView2 extends JallalorGameView {

    /** Handler codes (in arg1); the coinche views use 101 to 104 and 201. */
    public static final int MSG_NEXT_TURN = 10;
    public static final int MSG_FOLD_CHECK = 11;
    public static final int MSG_FIRST_TURN = 12;
    public static final int MSG_SECOND_TURN = 13;
    public static final int MSG_NEW_DEAL = 15;
    /** The user answered the chelem question (OptionsDialog): play starts. */
    public static final int MSG_CHELEM_DONE = 16;
    /**
     * Carries the seat, the text and the colour in obj, and the display time in arg2.
     */
    public static final int MSG_SAY = 17;
    /**
     * Removes the score panel and returns to the main menu.
     */
    public static final int MSG_GAME_OVER = 22;

    /**
     * Set by initBoard and startDeal, cleared by release; isGameRunning and isReady both require
     * it.
     */
    public boolean active;
    /**
     * Set when resumeGame rebuilds the board; cleared by destroyGameView.
     */
    public boolean gameStarted;
    /** True while the south player is expected to play a card. */
    public boolean playerTurnActive;
    /**
     * Raised together with playerTurnActive in nextStep and lowered by playCard.
     */
    public boolean waitingForUser;
    /** Set while a dialog about the chosen card is open, so no other card is taken. */
    public boolean inputLocked;
    /** The south hand plays by itself. */
    public boolean autoPlay;
    /**
     * Like autoPlay, the south seat is played by its controller and gets no dialogs; it also stops
     * saveGameState from keeping undo copies.
     */
    public boolean simulationMode;
    public GameCtrl gameCtrl;
    /**
     * Starts equal to gameType; createGameCtrl builds the controller from it.
     */
    public int gameId;
    public int gameType;
    public long foldStartTime;
    /** The game as it was before the user's last move, for undo. */
    public byte[] savedGameBytes;
    /** The take turn under way when savedGameBytes was kept. */
    public int savedTakeTurn = 1;
    /** The view's own listener of the game events. */
    public RoundEventListener scorePanelHolder;
    public Dialog currentDialog;
    public MenuDialog pauseDialog;
    public TextView bubbleView;
    public PlayerController northPlayer, eastPlayer, southPlayer, westPlayer;
    /**
     * -1 means no card is selected; changed only through setSelectedIndex.
     */
    public int selectedIndex = -1;
    /** The classic take turn under way: 1 the turned card, 2 the second turn. */
    public int takeTurn = 1;
    /** The south player was asked about all trumps and no trump in this first turn. */
    public boolean allTrumpsAsked;
    /** The seat whose card is awaited. */
    public PlayerController turnPlayer;

    public JallalorGameView2(GameFragment fragment, int gameType) {
        super(fragment);
        this.gameType = gameType;
        this.gameId = gameType;
        this.scorePanelHolder = new RoundEventListener();
        // The listener holds this view weakly, so it does not keep a closed board alive.
        this.scorePanelHolder.gameRef = new WeakReference<>(this);
    }

    public JallalorGameView2(GameFragment fragment, GameCtrl gameCtrl) {
        // The game type is taken from the controller, then the seats are read from its context.
        this(fragment, gameCtrl.getGameType());
        this.gameCtrl = gameCtrl;
        bindSeats();
    }

    // ------------------------------------------------------------------ set up

    /** Takes the four seats from the controller's context. */
    public final void bindSeats() {
        // Without a controller or a context, the seats keep their previous values.
        final GameContext context = gameCtrl == null ? null : gameCtrl.getGameContext();
        if (context != null) {
            northPlayer = context.getNorthPlayerCtrl();
            southPlayer = context.getSouthPlayerCtrl();
            eastPlayer = context.getEastPlayerCtrl();
            westPlayer = context.getWestPlayerCtrl();
        }
    }

    public GameCtrl createGameCtrl() {
        final GameCtrl ctrl = new GameCtrl(gameId);
        // The timer starts before the controller is returned, and statistics go to the activity's
        // handler.
        ctrl.startTimer();
        ctrl.statsHandler = getActivity().getStatsHandler();
        return ctrl;
    }

    public Handler createHandler() {
        // The base view's own handler, so step messages and handleMessage share one queue.
        return handler;
    }

    /** The fragment that holds this view as the current game. */
    public final GameFragment getDispatcher() {
        return (GameFragment) host;
    }

    /** The controller that keeps the scores and streaks of the game. */
    public final GameCtrl getScoreCtrl() {
        return gameCtrl;
    }

    /** The game listener this view adds to its controller. */
    public GameListener getScoreHolder() {
        return scorePanelHolder;
    }

    public PlayerController createAIPlayer(CardPackage piles, GameRules gameRules, Player player, Player teammate,
            Player nextPlayer, Player previousPlayer, int pos) {
        final AIConfiguration aiConf;
        // pos is a string resource id naming the seat; any seat other than east and west gets
        // north's AI settings.
        if (pos == R.string.east) {
            aiConf = gameRules.getEastAIConfiguration();
        } else if (pos == R.string.west) {
            aiConf = gameRules.getWestAIConfiguration();
        } else {
            aiConf = gameRules.getNorthAIConfiguration();
        }
        return new AIPlayerCtrl(piles, player, teammate, nextPlayer, previousPlayer, pos, aiConf.getAiLevel(),
                gameRules, aiConf);
    }

    public PlayerController createHumanPlayer(CardPackage piles, GameRules gameRules, Player player, Player teammate,
            Player nextPlayer, Player previousPlayer, int pos) {
        // The human seat is built with level 3 and north's AI configuration too; nextStep asks it
        // for its cards itself under auto play or simulation.
        return new HumanPlayerCtrl(piles, player, teammate, nextPlayer, previousPlayer, pos, 3, gameRules,
                gameRules.getNorthAIConfiguration());
    }

    /** Makes the board live: the view listens to its controller and to the user. */
    public void initBoard() {
        active = true;
        if (gameCtrl != null) {
            // The controller's events go to scorePanelHolder, and its steps are posted to this
            // view's handler.
            gameCtrl.addListener(getScoreHolder());
            gameCtrl.setHandler(createHandler());
        }
        final AbstractJallalorActivity activity = getActivity();
        // Without an activity there are no views to wire, though active is already set.
        if (activity == null) {
            return;
        }
        final View carpet = findViewByIdSafe(R.id.CarpetView);
        if (carpet != null) {
            // Swipes on the table go to SwipeDismissCallback, long presses on the auto play button
            // to its listener, and taps on the message zone to a dispatcher.
            final SwipeGestureListener swipe = new SwipeDismissCallback(this);
            carpet.setOnTouchListener(swipe);
        }
        final View autoPlayButton = findViewByIdSafe(R.id.AutoPlayButton);
        if (autoPlayButton != null) {
            final AutoPlayLongClickListener longClick = new AutoPlayLongClickListener();
            longClick.gameRef = new WeakReference<>(this);
            autoPlayButton.setOnLongClickListener(longClick);
        }
        final View bubbleZone = findViewByIdSafe(R.id.InfoMessageText);
        if (bubbleZone != null) {
            // ClickDispatcher code 3 with a weak reference to this view, the same one the
            // closeable bubbles get.
            final ClickDispatcher dispatcher = new ClickDispatcher(3);
            dispatcher.target = new WeakReference<>(this);
            bubbleZone.setOnClickListener(dispatcher);
        }
    }

    /** Clears the table: trick, hands, bets and markers. */
    public void resetBoard() {
        hideMessages();
        final FrameLayout foldZone = (FrameLayout) findViewByIdSafe(R.id.FoldZone);
        // The trick zone is cleared only when a game context exists.
        if (foldZone != null && gameCtrl != null && gameCtrl.getGameContext() != null) {
            clearFoldCards(foldZone, true);
        }
        final ViewGroup southZone = (ViewGroup) findViewByIdSafe(R.id.SouthPlayerPlayingZone);
        if (southZone != null) {
            southZone.removeAllViews();
        }
        // Highlights, color order and the last trick and hand positions from the previous round
        // are dropped, so the new hand starts with nothing selected.
        highlightedCards.clear();
        colorOrder.clear();
        lastTrickIndex = -1;
        lastHandPosition = -1;
        playerTurnActive = false;
        // Released here too, so a dialog left open at the reset cannot keep blocking onCardPlayed.
        inputLocked = false;
        // The bets, speech bubbles and jallalor tokens of all four seats are hidden.
        final int[] hidden = { R.id.northBet, R.id.eastBet, R.id.westBet, R.id.bet, R.id.northSay,
            R.id.eastSay, R.id.westSay, R.id.southSay, R.id.jallalorNorth, R.id.jallalorEast,
            R.id.jallalorWest, R.id.jallalorSouth };
        for (int id : hidden) {
            final View v = findViewByIdSafe(id);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public final void showNames(PlayerController north, PlayerController east, PlayerController west) {
        setPlayerNameTexts(north, east, west);
    }

    /** Binds the hidden hands to their seats and refreshes every marker of the table. */
    public void updateViews() {
        // Nothing is drawn without an activity, a controller and a context.
        if (getActivity() == null || gameCtrl == null || getGameContext() == null) {
            return;
        }
        // Hidden hand positions are north 0, west 1 and east 3; south is shown face up and has
        // none.
        bindHiddenHand(R.id.cardsNorth, northPlayer, 0);
        bindHiddenHand(R.id.cardsWest, westPlayer, 1);
        bindHiddenHand(R.id.cardsEast, eastPlayer, 3);
        applyTableTheme();
        // The names of the other three seats show only when the showNamesLocal preference is on,
        // which is off by default.
        if (getPrefBoolean("showNamesLocal", false)) {
            showNames(northPlayer, eastPlayer, westPlayer);
        }
        final GameContext context = getGameContext();
        updateDealerMarkers(context.getCurrentDealer(), southPlayer, northPlayer, eastPlayer, westPlayer);
        // takerIconId gives -1 when nobody has taken.
        showTakerIcon(takerIconId(context.getTaker()), R.drawable.hand);
        updateTrumpView(context.getTrumpColor());
        updateTotalScore();
        updateCurrentScore();
        updateButtons();
    }

    private void bindHiddenHand(int id, PlayerController player, int seat) {
        final HiddenHandView view = (HiddenHandView) findViewByIdSafe(id);
        if (view != null) {
            view.player = player;
            view.seatPosition = seat;
            // Resetting the remembered size to -1 makes it differ from any real hand size when
            // invalidateIfChanged checks it.
            view.lastHandSize = -1;
            view.invalidateIfChanged();
        }
    }

    /**
     * Seats are compared by identity; any controller that is not north, south or east gets west's
     * icon.
     */
    private int takerIconId(PlayerController taker) {
        if (taker == null) {
            return -1;
        }
        if (taker == northPlayer) {
            return R.id.takerNorth;
        }
        if (taker == southPlayer) {
            return R.id.takerSouth;
        }
        if (taker == eastPlayer) {
            return R.id.takerEast;
        }
        return R.id.takerWest;
    }

    // ------------------------------------------------------------------ the abstract view

    @Override
    public GameCtrl getGameCtrl() {
        return gameCtrl;
    }

    @Override
    public GameContext getGameContext() {
        return gameCtrl == null ? null : gameCtrl.getGameContext();
    }

    /** The game context, as the fragment reads it. */
    public final GameContext getContext() {
        return getGameContext();
    }

    @Override
    public final PlayerController getSouthPlayer() {
        return southPlayer;
    }

    @Override
    public final PlayerController getWestPlayer() {
        return westPlayer;
    }

    @Override
    public final PlayerController getWestPlayer2() {
        // Returns the same seat as getWestPlayer.
        return westPlayer;
    }

    @Override
    public final PlayerController getNorthPlayer() {
        return northPlayer;
    }

    @Override
    public final PlayerController getEastPlayer() {
        return eastPlayer;
    }

    @Override
    public final boolean isRoundOver() {
        final GameContext context = getGameContext();
        // A step of 40 or more, or the controller's own check, means the round is over; with no
        // context it is never over.
        return context != null && (context.getGameStep() >= 40 || gameCtrl.isRoundOver());
    }

    @Override
    public final PointManager getPointManager() {
        return gameCtrl == null ? null : gameCtrl.getPointManager();
    }

    @Override
    public final GameRules getGameRules() {
        return gameCtrl == null ? null : gameCtrl.getGameRules();
    }

    @Override
    public final boolean isBidding() {
        // True whenever the game runs and the table view exists, whatever phase the round is in.
        return isGameRunning() && findViewByIdSafe(R.id.CarpetView) != null;
    }

    @Override
    public final boolean isGameRunning() {
        return active && gameCtrl != null && !gameCtrl.isStopped() && getActivity() != null;
    }

    @Override
    public final boolean isAnimating() {
        // This view never reports an animation in progress.
        return false;
    }

    @Override
    public final boolean isCardsVisible() {
        final View panel = getScorePanel();
        // Cards count as visible when the table exists and the score panel is absent or not shown.
        return findViewByIdSafe(R.id.CarpetView) != null && (panel == null || panel.getVisibility() != View.VISIBLE);
    }

    public final boolean isReady() {
        return active && gameCtrl != null && getActivity() != null && getGameContext() != null;
    }

    public final AbstractJallalorActivity getActivityContext() {
        return getActivity();
    }

    public final AbstractJallalorActivity getJallalorActivity() {
        return getActivity();
    }

    public final boolean getBooleanPref(String name, boolean defValue) {
        return getPrefBoolean(name, defValue);
    }

    public final View findView(int id) {
        return findViewByIdSafe(id);
    }

    @Override
    public final void showDialog(Context context, CharSequence message, Window window) {
        // Any dialog request is shown as a bubble at the top of the table; the window argument is
        // not used.
        showMessage(context, message.toString(), R.id.CarpetView, Gravity.TOP);
    }

    @Override
    public final TextView createDialogView(Context context, CharSequence message, int buttonLayoutId,
        int buttonTextId) {
        // buttonLayoutId and buttonTextId are used as showMessage's zone id and gravity; the
        // result is whatever bubbleView holds afterwards, which may be null.
        showMessage(context, message.toString(), buttonLayoutId, buttonTextId);
        return bubbleView;
    }

    /** A game dialog has been answered: it is no longer the current one. */
    @Override
    public final void setCurrentPlayer(JallalorDialog dialog) {
        // Only the dialog currently recorded is forgotten, so an older dialog answering late
        // leaves a newer one in place.
        if (currentDialog == dialog) {
            currentDialog = null;
        }
    }

    @Override
    public void updateTrumpView(int color) {
        final ImageView trumpIcon = (ImageView) findViewByIdSafe(R.id.trumpIcon);
        if (trumpIcon == null) {
            return;
        }
        // The icon follows the context's trump rather than the argument; a negative trump hides
        // it.
        final int trump = getGameContext() == null ? -1 : getGameContext().getTrumpColor();
        if (trump < 0) {
            trumpIcon.setVisibility(View.INVISIBLE);
        } else {
            trumpIcon.setImageResource(JallalorUtils.getSuitDrawable(trump, isFourColours()));
            trumpIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewClicked(View v) {
        // The taker's icon shows the turned card again.
        final GameContext context = getGameContext();
        // Shown only when there is a turned card and no dialog is already open, so repeated taps
        // cannot stack dialogs.
        if (context != null && context.turnedCard != null && !isDialogOpen()) {
            showDialog(new FirstTrickAction(this, true));
        }
    }

    public final void handleButtonClick() {
        hideMessages();
    }

    // ------------------------------------------------------------------ dialogs and messages

    public final void showDialog(Dialog dialog) {
        if (dialog == null || getActivity() == null) {
            return;
        }
        // Recorded before show; if show throws, isDialogOpen later finds it not showing and drops
        // it.
        currentDialog = dialog;
        try {
            dialog.show();
        } catch (Exception e) {
            Log.e("GameView", "Cannot show dialog", e);
        }
    }

    public final boolean isDialogOpen() {
        // A dialog that was dismissed some other way is forgotten here, so a closed dialog never
        // blocks later steps.
        if (currentDialog != null && !currentDialog.isShowing()) {
            currentDialog = null;
        }
        return currentDialog != null;
    }

    public final void closeDialog() {
        final Dialog dialog = currentDialog;
        // Cleared before dismiss, so code that runs during the dismissal already sees no current
        // dialog.
        currentDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.w("GameView", "Cannot close dialog", e);
            }
        }
    }

    public final void showToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows a message bubble in the given zone of the table, with the given gravity. */
    public final void showMessage(Context context, String message, int zoneId, int gravity) {
        final ViewGroup zone = (ViewGroup) findViewByIdSafe(zoneId);
        if (zone == null || getActivity() == null) {
            return;
        }
        // Only one bubble at a time: the previous one is removed before the new one is built.
        prepareReplayView();
        final TextView bubble = createBubble(getActivity(), new StringBuilder(message), true);
        if (zone instanceof FrameLayout) {
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // In a FrameLayout the bubble is always centred horizontally as well; other layouts
            // add it with default parameters and ignore the gravity.
            params.gravity = gravity | Gravity.CENTER_HORIZONTAL;
            zone.addView(bubble, params);
        } else {
            zone.addView(bubble);
        }
    }

    public final void hideMessages() {
        prepareReplayView();
    }

    /** Removes the message bubble, if any. */
    public final void prepareReplayView() {
        if (bubbleView != null) {
            JallalorUtils.detachView(bubbleView);
            bubbleView = null;
        }
    }

    /** Builds (without adding it) the message bubble; closeable bubbles go away on a tap. */
    public final TextView createBubble(AbstractJallalorActivity activity, StringBuilder text, boolean closeable) {
        final TextView bubble = new TextView(activity);
        bubble.setText(text);
        bubble.setTextColor(android.graphics.Color.BLACK);
        // Alpha 230 of 255 lets the table show faintly through the bubble.
        bubble.setBackgroundColor(android.graphics.Color.argb(230, 255, 250, 221));
        // 8 dp of padding, converted to pixels for this screen.
        final int padding = JallalorUtils.dpToPx(8, activity);
        bubble.setPadding(padding, padding, padding, padding);
        if (closeable) {
            final ClickDispatcher dispatcher = new ClickDispatcher(3);
            dispatcher.target = new WeakReference<>(this);
            bubble.setOnClickListener(dispatcher);
        }
        // Recorded as the current bubble even before it is added, so prepareReplayView can always
        // remove it.
        bubbleView = bubble;
        return bubble;
    }

    public final void showSimulationReport(StringBuilder report) {
        final AbstractJallalorActivity activity = getActivity();
        if (activity != null) {
            showMessage(activity, report.toString(), R.id.CarpetView, Gravity.CENTER_VERTICAL);
        }
    }

    public final void blinkCard(CardView card, int step, int delay) {
        // Passes the step and delay unchanged to animateFoldCard.
        animateFoldCard(card, step, delay);
    }

    public final void appendPlayerName(StringBuilder builder, String playerId) {
        for (PlayerController seat : new PlayerController[] { northPlayer, southPlayer, eastPlayer, westPlayer }) {
            // Seats are matched by player id; when none matches, the raw id is appended instead of
            // a name.
            if (seat != null && ((AbstractPlayerCtrl) seat).getPlayer().getPlayerId().equals(playerId)) {
                builder.append(getPlayerName(seat));
                return;
            }
        }
        builder.append(playerId);
    }

    /** The seat's speech bubble. */
    public final TextView getSayTextView(PlayerController player) {
        final int id;
        if (player == northPlayer) {
            id = R.id.northSay;
        } else if (player == eastPlayer) {
            id = R.id.eastSay;
        } else if (player == westPlayer) {
            id = R.id.westSay;
        } else {
            // Any controller that is not north, east or west uses the south bubble.
            id = R.id.southSay;
        }
        return (TextView) findViewByIdSafe(id);
    }

    /** The hidden hand position of the seat (0 north, 1 west, 3 east, -1 south). */
    public final int getPositionIndex(PlayerController player) {
        return getHiddenHandPosition(player);
    }

    public final PlayerController findPlayerCtrl(Player player) {
        return getGameContext() == null ? null : getGameContext().getCtrlForPlayer(player);
    }

    /** Shows what a seat says, after a delay. */
    public final void sendPlayerText(PlayerController player, CharSequence text, int delay) {
        sendPlayerMessage(player, text, delay, android.graphics.Color.BLACK, -1);
    }

    /** Shows what a seat says in the given colour, after a delay; duration -1 is the default. */
    public final void sendPlayerMessage(PlayerController player, CharSequence text, int delay, int color, int duration) {
        // The seat, text and colour travel in obj and the duration in arg2, which handleMessage
        // reads back; nothing shows until the message runs.
        sendDelayedMessageWithObject(new Object[] { player, text, Integer.valueOf(color) }, MSG_SAY,
            duration, delay);
    }

    private void showSay(PlayerController player, CharSequence text, int color, int duration) {
        final TextView say = getSayTextView(player);
        if (say == null || getActivity() == null) {
            return;
        }
        say.setText(text);
        say.setTextColor(color);
        say.setVisibility(View.VISIBLE);
        final AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        // Stays for the given duration in ms, or by default twice the game speed plus 500: a speed
        // of 400 gives 1300 ms, then a 300 ms fade.
        fade.setStartOffset(duration > 0 ? duration : 2 * getGameSpeed() + 500);
        fade.setDuration(300);
        // The end listener holds the view and the seat weakly; its toast reference holds nothing.
        final AnimationEndListener listener = new AnimationEndListener();
        listener.gameRef = new WeakReference<>(this);
        listener.playerRef = new WeakReference<>(player);
        listener.toastRef = new WeakReference<>(null);
        fade.setAnimationListener(listener);
        say.startAnimation(fade);
    }

    /**
     * Refreshes the jallalor token of a seat: it shows while the seat has said jallalor this round.
     */
    public final void showJallalorToken(int type, PlayerController player, boolean trickEnd) {
        final GameContext context = getGameContext();
        if (player == null || context == null) {
            return;
        }
        final int id = player == northPlayer ? R.id.jallalorNorth
            : player == eastPlayer ? R.id.jallalorEast : player == westPlayer ? R.id.jallalorWest : R.id.jallalorSouth;
        final View token = findViewByIdSafe(id);
        if (token != null) {
            final int trump = context.getTrumpColor();
            // Only the suit trumps 0 to 3 have a jallalor; the token shows for the seat the
            // context records as having said it in the trump suit.
            final boolean said = trump >= 0 && trump < 4 && context.getPlayerSaidJallalor(trump) == player;
            token.setVisibility(said ? View.VISIBLE : View.GONE);
        }
    }

    public final void showNobodyTookToast() {
        final AbstractJallalorActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, R.string.nobodyTook, Toast.LENGTH_SHORT).show();
        }
        // A finished game shows the scores instead of dealing again.
        if (getGameContext() != null && getGameContext().isFinished()) {
            showScores(false, false);
        } else {
            // Otherwise the next deal follows after the trump choice delay.
            startDeal(getTrumpChoiceSpeed(), false);
        }
    }

    public void showLastTurnMessage(boolean first) {
        final GameRules rules = getGameRules();
        final GameContext context = getGameContext();
        // Shown only when first is true, turn counting is on, and the current turn number equals
        // the maximum.
        if (first && rules != null && context != null && rules.isTurnNumber()
            && context.getTurnNumber() == rules.getMaxTurnNumber() && getActivity() != null) {
            Toast.makeText(getActivity(), R.string.lastTurn, Toast.LENGTH_SHORT).show();
        }
    }

    // ------------------------------------------------------------------ buttons

    public final void handleAutoPlay(View v) {
        autoPlay = !autoPlay;
        setAutoPlayButton(autoPlay);
        // Turning auto play on while the user is due to play hands that card to the controller at
        // once.
        if (autoPlay && playerTurnActive && turnPlayer == southPlayer) {
            playerTurnActive = false;
            scheduleNextTurn(0);
        }
    }

    public final void setAutoPlayButton(boolean on) {
        autoPlay = on;
        final View button = findViewByIdSafe(R.id.AutoPlayButton);
        if (button != null) {
            button.setSelected(on);
        }
    }

    public final void setFullMaster(boolean visible) {
        final View button = findViewByIdSafe(R.id.FullMasterButton);
        if (button != null) {
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Skips the wait before the trick on the table is gathered. */
    public final void handleEndFold(View v) {
        // While step messages are pending and no card lies on the table, the tap is ignored;
        // otherwise the trick check runs at once.
        if (handler.hasMessages(9999) && getGameContext() != null && getGameContext().getCurrentFoldSize() == 0) {
            return;
        }
        scheduleFoldCheck(0);
    }

    public final void handleLastFoldClick(View v) {
        final GameContext context = getGameContext();
        if (context != null && context.getPreviousFold() != null && !isDialogOpen()) {
            // Shows the previous trick with the number of cards left, unless a dialog is already
            // open.
            showDialog(new FoldRoundAction(this, context.getRemainingCardsCount(), context.getPreviousFold()));
        }
    }

    public final void handleSimulationMode(View v) {
        simulationMode = !simulationMode;
        // Simulation shares the auto play button's selected state.
        setAutoPlayButton(simulationMode);
        if (simulationMode && playerTurnActive) {
            playerTurnActive = false;
            scheduleNextTurn(0);
        }
    }

    public void updateButtons() {
        final View coinche = findViewByIdSafe(R.id.ExtCoincheButton);
        // The coinche button is hidden when the controller is not a coinche one; nothing here
        // shows it again.
        if (coinche != null && !(gameCtrl instanceof CoincheGameCtrl)) {
            coinche.setVisibility(View.GONE);
        }
        final View endFold = findViewByIdSafe(R.id.EndFoldButton);
        if (endFold != null) {
            // The end-trick button follows the showEndFoldButton preference, which is off by
            // default.
            endFold.setVisibility(getPrefBoolean("showEndFoldButton", false) ? View.VISIBLE : View.GONE);
        }
        setAutoPlayButton(autoPlay);
    }

    /** The bid panel follows the user's turn to bid. */
    public void updateBidPanel(boolean playerBid) {
        final View coinche = findViewByIdSafe(R.id.ExtCoincheButton);
        if (coinche != null) {
            // Disabled while it is the user's turn to bid.
            coinche.setEnabled(!playerBid);
        }
    }

    public boolean canShowChelemDialog() {
        // This view never offers the chelem dialog; the method is not final, so subclasses can
        // answer otherwise.
        return false;
    }

    // ------------------------------------------------------------------ the south hand

    public void layoutPlayerCards(FrameLayout pileZone) {
        // The south hand is laid out again from its own zone lookup; the zone argument is not
        // read.
        refreshPlayerCards(southPlayer);
        refreshLayout();
        updateButtons();
    }

    public final void refreshPlayerCards(PlayerController player) {
        if (player == null) {
            return;
        }
        if (player == southPlayer) {
            // Calls the base view's overload that takes a seat, not the FrameLayout one of this
            // class.
            layoutPlayerCards(player);
            final ViewGroup zone = (ViewGroup) findViewByIdSafe(R.id.SouthPlayerPlayingZone);
            if (zone != null && playerTurnActive) {
                // Playable cards light up again only while the user is due to play.
                highlightPlayableCards(zone);
            }
        } else {
            // Other seats only redraw their hidden hand.
            resetHiddenHands(getHiddenHandPosition(player));
        }
    }

    public final void refreshLayout() {
        resizeFoldZone();
        resetHiddenHands(-1);
    }

    // ------------------------------------------------------------------ the deal

    /** Deals a new round after the delay; replay deals the last round again. */
    public void startDeal(int delay, boolean replay) {
        // The board becomes live again before the deal, even after release cleared the flag.
        active = true;
        if (delay > 0) {
            // arg2 carries replay as 1 or 0, which handleMessage turns back into a boolean.
            sendDelayedMessage(MSG_NEW_DEAL, replay ? 1 : 0, delay);
        } else {
            deal(replay);
        }
    }

    /** Deals again after the score of a round: the next round, or the same one as a replay. */
    public final void restartRound(int delay, boolean replay) {
        // A game won by points ends on the main menu (message 22), not with another deal.
        if (!replay && gameCtrl != null && getGameContext().isFinished() && gameCtrl.isGameOverByPoints()) {
            return;
        }
        // The score panel goes before the deal, so the new table is visible.
        hideScorePanel();
        startDeal(delay, replay);
    }

    private void deal(boolean replay) {
        if (!isGameRunning()) {
            return;
        }
        // Steps still pending belong to the round that is given up.
        handler.removeMessages(9999);
        // Any dialog of the old round closes, the board is emptied, and the take starts over at
        // the first turn with no seat due.
        closeDialog();
        hideScorePanel();
        resetBoard();
        takeTurn = 1;
        allTrumpsAsked = false;
        turnPlayer = null;
        // The round is started, then its bidding, and only then are the views refreshed, so they
        // show the new hands.
        gameCtrl.startRound(replay);
        gameCtrl.startBidding();
        showTable();
        updateViews();
        layoutPlayerCards((FrameLayout) findViewByIdSafe(R.id.SouthPlayerPlayingZone));
        // The fresh deal is kept for undo before anyone speaks.
        saveGameState();
        final AbstractJallalorActivity activity = getActivity();
        if (activity != null && activity.getApplication() instanceof com.valtavik.jallalor.AbstractJallalorApplication) {
            // The application holds the game under way: going back to the menu keeps it to resume.
            activity.getJallalorApplication().setGameCtrl(gameCtrl);
        }
        // With no taker yet, this opens the take from the seat after the dealer.
        playCurrentCard();
    }

    /**
     * Goes on with the take or the auction from the seat due to speak: the first call of a deal
     * opens it, a resumed game picks it up where it was.
     */
    public void playCurrentCard() {
        final GameContext context = getGameContext();
        if (context == null) {
            return;
        }
        // A taker already exists, as in a resumed game, so play moves straight to the next step.
        if (context.getTaker() != null) {
            scheduleNextTurn(0);
            return;
        }
        // The seat due to speak is the context's saved one, or the one after the dealer; previous
        // is the seat before it, because the turn methods go on after a given seat. With dealer D
        // and no saved seat, next is after D and previous is D, so opening is true.
        final PlayerController next = context.getNextPlayerToChooseTrump() != null
            ? context.getNextPlayerToChooseTrump() : gameCtrl.getNextCtrl(context.getCurrentDealer());
        final PlayerController previous = gameCtrl.getPreviousCtrl(next);
        final boolean opening = previous == context.getCurrentDealer();
        // Under rules with only a second turn, the turn on the turned card is skipped entirely.
        if (takeTurn >= 2 || getGameRules().isClassicOnlySecondTurn()) {
            playSecondTurn(previous, opening);
        } else {
            playFirstTurn(previous, opening);
        }
    }

    // ------------------------------------------------------------------ the classic take

    /**
     * The first turn on the turned card goes on after ctrl spoke (or opens, with first, after the
     * dealer). A take ends it; after the dealer, the second turn begins.
     */
    public void playFirstTurn(PlayerController ctrl, boolean first) {
        if (!isGameRunning()) {
            return;
        }
        final GameContext context = getGameContext();
        // Someone has taken: the take ends instead of another seat being asked.
        if (context.getTaker() != null) {
            finishTake();
            return;
        }
        takeTurn = 1;
        // The user is asked at most once per deal, only after having spoken on the turned card,
        // and never under auto play.
        if (ctrl == southPlayer && !first && !allTrumpsAsked && !autoPlay && getGameRules().isAllowAllTrumps()) {
            // After passing on the turned card, the user may still take all trumps or no trump.
            allTrumpsAsked = true;
            final BidConfirmAction dialog = new BidConfirmAction(this, R.layout.ingame_dialog_trump_secondturn);
            dialog.playerCtrl = southPlayer;
            dialog.allTrumpsAndNoTrumps = true;
            showDialog(dialog);
            return;
        }
        // Once the dealer has spoken, or when only a second turn exists, the second turn opens
        // after the dealer.
        if (getGameRules().isClassicOnlySecondTurn() || !first && ctrl == context.getCurrentDealer()) {
            playSecondTurn(context.getCurrentDealer(), true);
            return;
        }
        final PlayerController next = gameCtrl.getNextCtrl(ctrl);
        // Recorded so decideFirstTurn can drop a delayed message meant for a seat that is no
        // longer due.
        context.setNextPlayerToChooseTrump(next);
        if (next == southPlayer && !autoPlay && !simulationMode) {
            final FirstTrickAction dialog = new FirstTrickAction(this, false);
            dialog.controllerRef = new WeakReference<>(southPlayer);
            showDialog(dialog);
        } else {
            // AI seats answer after the trump choice delay, through MSG_FIRST_TURN with the seat
            // in obj.
            sendDelayedMessageWithObject(next, MSG_FIRST_TURN, -1, getTrumpChoiceSpeed());
        }
    }

    /** An AI seat decides on the turned card, as the controller's own take does. */
    private void decideFirstTurn(PlayerController ctrl) {
        final GameContext context = getGameContext();
        // A stale message, because someone has taken or another seat is now due, is dropped.
        if (context.getTaker() != null || context.getNextPlayerToChooseTrump() != ctrl) {
            return;
        }
        final Card turnedCard = context.turnedCard;
        if (ctrl.wantsFirstTurn(turnedCard)) {
            int color = turnedCard.color;
            // Where the rules allow it, a turned card of figure type 3 that the seat rates as
            // color 4 turns the take into all trumps.
            if (getGameRules().isAllowAllTrumpOnForcedJack() && turnedCard.figure.getType() == 3
                && ctrl.getCardColor(turnedCard) == 4) {
                color = 4;
            }
            gameCtrl.chooseTrump(ctrl, color, false, false);
            sendPlayerText(ctrl, OptionsUtils.getColorLabel(color, getActivity()), 0);
        } else {
            // A seat that does not take the turned color may still bid 4 or 5 when the rules allow
            // it; otherwise the answer is -1, a pass.
            final int allTrumps = getGameRules().isAllowAllTrumps()
                ? ctrl.bidTrump(turnedCard, ((AbstractPlayerCtrl) context.getCurrentDealer()).getPlayer(), true) : -1;
            if (allTrumps == 4 || allTrumps == 5) {
                gameCtrl.chooseTrump(ctrl, allTrumps, false, false);
                sendPlayerText(ctrl, OptionsUtils.getColorLabel(allTrumps, getActivity()), 0);
            } else {
                gameCtrl.broadcastPlayerPassed(((AbstractPlayerCtrl) ctrl).getPlayer(), false);
                context.recordPass(ctrl, "first");
                sendPlayerText(ctrl, getActivity().getString(R.string.pass), 0);
            }
        }
        // Whatever the answer, the turn goes on after this seat; a take is caught there by the
        // taker check.
        playFirstTurn(ctrl, false);
    }

    /** After ctrl's answer on all trumps, the first turn goes on. */
    public final void playAllTrumpTurn(PlayerController ctrl) {
        // Marked so the user is not asked about all trumps again in this deal.
        allTrumpsAsked = true;
        playFirstTurn(ctrl, false);
    }

    /**
     * After no trump: with took, the seats after ctrl may still go all trumps where the rules
     * allow it; otherwise the first turn goes on.
     */
    public final void playNoTrumpTurn(PlayerController ctrl, boolean took) {
        if (!took) {
            playAllTrumpTurn(ctrl);
            return;
        }
        final GameContext context = getGameContext();
        PlayerController seat = ctrl;
        // Up to three seats after ctrl, in order, each AI seat may switch to all trumps when the
        // rules allow it; the first that does ends the search, and the south seat is never asked.
        for (int i = 0; i < 3 && getGameRules().isAllTrumpsAfterNoTrumps(); i++) {
            seat = gameCtrl.getNextCtrl(seat);
            if (seat != southPlayer && seat.bidTrump(context.turnedCard,
                ((AbstractPlayerCtrl) context.getCurrentDealer()).getPlayer(), false) == 4) {
                gameCtrl.chooseTrump(seat, 4, true, false);
                sendPlayerText(seat, OptionsUtils.getColorLabel(4, getActivity()), 0);
                break;
            }
        }
        // Play then moves to the next step, whatever was bid.
        scheduleNextTurn(getTrumpChoiceSpeed());
    }

    /**
     * The second turn, another color than the turned one, goes on after ctrl spoke (or opens after
     * the dealer). After the dealer comes the forced third turn where the rules want one, else
     * nobody took.
     */
    public void playSecondTurn(PlayerController ctrl, boolean first) {
        if (!isGameRunning()) {
            return;
        }
        final GameContext context = getGameContext();
        if (context.getTaker() != null) {
            finishTake();
            return;
        }
        takeTurn = 2;
        // The dealer has passed the second turn, or there is no second turn at all: the take comes
        // to its end.
        if (getGameRules().isClassicOnlyFirstTurn() || !first && ctrl == context.getCurrentDealer()) {
            final PlayerController forced = gameCtrl.getNextCtrl(context.getCurrentDealer());
            // A forced third turn makes the seat after the dealer take: the user chooses through a
            // dialog, an AI seat with its askInt color.
            if (!getGameRules().isClassicOnlyFirstTurn() && getGameRules().isShouldForceThirdTurn()) {
                context.setNextPlayerToChooseTrump(forced);
                if (forced == southPlayer && !autoPlay && !simulationMode) {
                    showDialog(new TakeTurnAction(this, southPlayer, 0, true, 5));
                } else {
                    final int color = forced.askInt(-1);
                    // Colors outside 0 to 5 fall back to 0.
                    gameCtrl.chooseTrump(forced, color >= 0 && color <= 5 ? color : 0, true, true);
                    finishTake();
                }
            } else {
                // No forced turn: nobody took.
                playFirstTurnAfterDeal(context.getCurrentDealer());
            }
            return;
        }
        final PlayerController next = gameCtrl.getNextCtrl(ctrl);
        context.setNextPlayerToChooseTrump(next);
        if (next == southPlayer && !autoPlay && !simulationMode) {
            showDialog(new TakeTurnAction(this, southPlayer, 0, false, 4));
        } else {
            // AI seats answer after the trump choice delay, through MSG_SECOND_TURN.
            sendDelayedMessageWithObject(next, MSG_SECOND_TURN, -1, getTrumpChoiceSpeed());
        }
    }

    private void decideSecondTurn(PlayerController ctrl) {
        final GameContext context = getGameContext();
        if (context.getTaker() != null || context.getNextPlayerToChooseTrump() != ctrl) {
            return;
        }
        // The seat's color comes from scoreCard; the turned color, or anything outside 0 to 5,
        // counts as a pass.
        final int color = ctrl.scoreCard(context.turnedCard);
        if (color >= 0 && color <= 5 && (context.turnedCard == null || color != context.turnedCard.color)) {
            gameCtrl.chooseTrump(ctrl, color, true, false);
            sendPlayerText(ctrl, OptionsUtils.getColorLabel(color, getActivity()), 0);
        } else {
            gameCtrl.broadcastPlayerPassed(((AbstractPlayerCtrl) ctrl).getPlayer(), false);
            context.recordPass(ctrl, "second");
            sendPlayerText(ctrl, getActivity().getString(R.string.pass), 0);
        }
        playSecondTurn(ctrl, false);
    }

    /** Used by the coinche views to ask a seat for its bid. */
    public void playSecondTurnAfterFold(PlayerController ctrl) {
        // Only posts the message; decideSecondTurn drops it unless the context's next seat is ctrl
        // and nobody has taken.
        sendDelayedMessageWithObject(ctrl, MSG_SECOND_TURN, -1, getTrumpChoiceSpeed());
    }

    /**
     * Nobody took: the rabbit cam first where it is asked for, the replace-score question for a
     * replay, else the round is scored as not taken and the next one dealt.
     */
    public void playFirstTurnAfterDeal(PlayerController ctrl) {
        final GameContext context = getGameContext();
        // The rabbit cam dialog, which needs its preference on and auto play off, comes before the
        // round is scored.
        if (context.getTaker() == null && getPrefBoolean("rabbitCam", false) && !autoPlay) {
            showRabbitDialog();
            return;
        }
        // A replayed round asks the replace-score question with the score panel case set.
        if (context.isReplayMode()) {
            showReplaceScoreDialog(true);
            return;
        }
        // The round is closed as not taken, then the next deal or the scores follow.
        gameCtrl.finishPackage(true);
        showNobodyTookToast();
    }

    /** Asks whether to look at the cards of the others before the next deal. */
    public void showRabbitDialog() {
        final AbstractJallalorActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Confirm dialog code 1, holding this view weakly.
        final GameConfirmDialog dialog = new GameConfirmDialog(activity, DialogTheme.ThemeHoloTransparent, true, 1);
        dialog.owner = new WeakReference<>(this);
        showDialog(dialog);
    }

    /** The take is over: the last cards are dealt and the announcements gathered. */
    private void finishTake() {
        final GameContext context = getGameContext();
        // Classic take only, while the turned card is not yet in the taker's hand; nextStep uses
        // the same test to send play back here.
        if (!(gameCtrl instanceof CoincheGameCtrl) && context.turnedCard != null
            && !((AbstractPlayerCtrl) context.getTaker()).getPlayer().hand.contains(context.turnedCard)) {
            if (getGameRules().isBridgedJallalor()) {
                // The bridged raises are settled before the remaining cards are dealt.
                playBridgedTurn();
            }
            gameCtrl.dealRemainingCards();
            gameCtrl.collectAnnouncements();
        }
        scheduleNextTurn(getTrumpChoiceSpeed());
    }

    /** Bridged rule: after a take, the AI seats may bid a higher color, until nobody does. */
    private void playBridgedTurn() {
        final GameContext context = getGameContext();
        boolean raised = true;
        // Rounds over the three seats after the current taker repeat until a full round raises
        // nothing; each raise makes a new taker. With spade trump, an AI rating no trump (5) gives
        // compare(5, 1) = Integer.compare(3, 4) = -1, so it raises.
        while (raised) {
            raised = false;
            PlayerController ctrl = context.getTaker();
            for (int i = 0; i < 3; i++) {
                ctrl = gameCtrl.getNextCtrl(ctrl);
                if (ctrl == southPlayer) {
                    continue;
                }
                final int color = ctrl.rateCard(context.turnedCard, context.getTaker(), context.getTrumpColor());
                if (color >= 0 && color <= 5 && color != context.getTrumpColor()
                    && JallalorRules.comparator.compare(color, context.getTrumpColor()) < 0) {
                    // The third argument is true when the take came in the second turn, as in the
                    // second-turn calls.
                    gameCtrl.chooseTrump(ctrl, color, context.getTakingRound() == 2, false);
                    raised = true;
                    break;
                }
            }
        }
    }

    /**
     * Checks from ctrl (itself included with include) whether a seat holding less than 11 points
     * cancels the round; the user is asked. Play goes on when nobody does.
     */
    public final void checkCancelRound(PlayerController ctrl, boolean include) {
        final GameContext context = getGameContext();
        if (context == null || !isGameRunning()) {
            return;
        }
        // seat and stop are both ctrl, or both the seat after it, so the loop ends after one round
        // of the table or on reaching the first leader.
        PlayerController seat = include ? ctrl : gameCtrl.getNextCtrl(ctrl);
        final PlayerController stop = include ? ctrl : gameCtrl.getNextCtrl(ctrl);
        // Without include, ctrl being the seat just before the first leader means no seat is left
        // to check: play starts.
        if (!include && ctrl == gameCtrl.getPreviousCtrl(firstLeader())) {
            scheduleNextTurn(0);
            return;
        }
        do {
            final List<Card> hand = ((AbstractPlayerCtrl) seat).getPlayer().hand;
            final int trump = context.getTrumpColor();
            // With a suit trump and the rule that only hands without trumps may cancel, a seat
            // holding the trump suit is skipped.
            final boolean skip = getGameRules().isCancelOnlyWithoutTrumps() && trump < 4
                && JallalorRules.containsSuit(trump, hand);
            // A hand below 11 points may cancel: the user is asked through a dialog, and an AI
            // seat that confirms gets the round cancelled dialog.
            if (!skip && JallalorRules.computeHandPoints(hand, trump,
                getGameRules().isCountJallalorToCancelWith11pts(), false) < 11) {
                // Under auto play the south seat is treated like an AI seat and asked isConfirmed.
                if (seat == southPlayer && !autoPlay) {
                    final GameConfirmDialog dialog = new GameConfirmDialog(getActivity(),
                        DialogTheme.ThemeHoloTransparent, true, 2);
                    dialog.owner = new WeakReference<>(this);
                    dialog.content = new WeakReference<>(southPlayer);
                    showDialog(dialog);
                    return;
                }
                if (seat.isConfirmed()) {
                    final RoundStartAction dialog = new RoundStartAction(this, R.layout.ingame_dialog_roundcancelled, 0);
                    dialog.playerCtrl = seat;
                    showDialog(dialog);
                    return;
                }
            }
            seat = gameCtrl.getNextCtrl(seat);
        } while (seat != stop && seat != firstLeader());
        // Nobody cancelled: card play starts.
        scheduleNextTurn(0);
    }

    /** The seat that leads the first trick. */
    private PlayerController firstLeader() {
        final GameContext context = getGameContext();
        // The first leader is the seat after the context's last player, or after the dealer when
        // there is none.
        return gameCtrl.getNextCtrl(context.getLastPlayer() != null ? context.getLastPlayer() : context.getCurrentDealer());
    }

    // ------------------------------------------------------------------ announcements

    /** The announcements are declared on the first trick and shown on the next. */
    public final boolean isAnnouncementPhase() {
        final GameContext context = getGameContext();
        // Steps 30 to 39 are card play; the phase lasts while the history holds no more tricks
        // than the controller's announcement turn count.
        return context != null && context.isAnnouncementsEnabled() && context.getGameStep() >= 30
            && context.getGameStep() < 40 && context.getHistory().size() <= GameCtrl.getAnnouncementTurnCount(context);
    }

    /** After the announcements of ctrl were shown, play goes on. */
    public final void offerAnnouncement(int seatIndex, PlayerController ctrl, boolean first) {
        // The seat and index do not change anything here; only the delay differs, none for the
        // first call and one game speed otherwise.
        scheduleNextTurn(first ? 0 : getGameSpeed());
    }

    public final void checkPlayerAnnouncements(PlayerController ctrl, boolean first) {
        offerAnnouncement(-1, ctrl, first);
    }

    /** A seat playing its first card tells its announcements. */
    private void tellAnnouncements(PlayerController ctrl) {
        final GameContext context = getGameContext();
        // Told only before the first trick is complete, so each seat does it once, with its first
        // card; cancelled announcements are left out.
        if (!context.isAnnouncementsEnabled() || !context.getHistory().isEmpty()) {
            return;
        }
        final ArrayList shown = new ArrayList();
        for (Object o : ((AbstractPlayerCtrl) ctrl).getAnnouncements2()) {
            if (!((Announcement) o).isCancelled()) {
                shown.add(o);
            }
        }
        if (!shown.isEmpty()) {
            sendPlayerText(ctrl, app.jallalor.util.JallalorUtils.describeAnnouncements(getActivity(),
                shown, context.getTrumpColor(), false), 0);
        }
    }

    // ------------------------------------------------------------------ the tricks

    public void scheduleNextTurn(int delay) {
        // arg2 is -1 because this step takes no argument.
        sendDelayedMessage(MSG_NEXT_TURN, -1, delay);
    }

    public final void scheduleFoldCheck(int delay) {
        sendDelayedMessage(MSG_FOLD_CHECK, -1, delay);
    }

    /** The next step of the tricks: card play starts after the take, then each seat plays in turn. */
    @Override
    public void nextStep() {
        if (!isGameRunning()) {
            return;
        }
        // Called for its side effect: a dialog that closed by itself is forgotten before the step
        // runs.
        isDialogOpen();
        final GameContext context = getGameContext();
        // Below step 30 card play has not started, so the end of the take is checked first.
        if (context.getGameStep() < 30) {
            if (context.getTaker() == null) {
                playFirstTurnAfterDeal(context.getCurrentDealer());
                return;
            }
            if (!(gameCtrl instanceof CoincheGameCtrl) && context.turnedCard != null
                && !((AbstractPlayerCtrl) context.getTaker()).getPlayer().hand.contains(context.turnedCard)) {
                finishTake();
                return;
            }
            // Once the take is settled, AI bidding is polled, the game start broadcast, the views
            // and south hand refreshed, and the state kept for undo.
            gameCtrl.pollAIBidding();
            gameCtrl.broadcastGameStart();
            updateViews();
            layoutPlayerCards((FrameLayout) findViewByIdSafe(R.id.SouthPlayerPlayingZone));
            saveGameState();
            // When the rules allow cancelling on less than 11 points, the check runs from the
            // first leader and schedules the next step itself.
            if (!context.isCancelledBySevenSquare() && context.canCancelWithLessThan11Pts()) {
                checkCancelRound(firstLeader(), true);
                return;
            }
        }
        // A cancelled or finished round goes to the trick check, which shows the scores.
        if (context.isCancelledBySevenSquare() || context.isCancelledByLessThan11Pts() || isRoundOver()) {
            scheduleFoldCheck(0);
            return;
        }
        // The first card of the round is led by firstLeader; after that the context names the seat
        // due to play.
        final PlayerController ctrl = context.getHistory().isEmpty() && context.getCurrentFoldSize() == 0
            ? firstLeader() : context.getNextPlayerToDoAction();
        turnPlayer = ctrl;
        // The user plays through onCardPlayed; this step ends with the playable cards lit.
        if (ctrl == southPlayer && !autoPlay && !simulationMode) {
            playerTurnActive = true;
            waitingForUser = true;
            final ViewGroup zone = (ViewGroup) findViewByIdSafe(R.id.SouthPlayerPlayingZone);
            if (zone != null) {
                highlightPlayableCards(zone);
            }
            return;
        }
        final LinkedList<Card> trick = context.getCurrentFoldCards();
        final List<Card> hand = ((AbstractPlayerCtrl) ctrl).getPlayer().hand;
        final ArrayList<Card> legal = JallalorRules.legalCardsToPlay(hand, trick, context.getTrumpColor(),
            getGameRules());
        Card card = ctrl.chooseCardToPlay(context.getTrumpColor(), trick);
        // A missing or illegal choice is logged and replaced by the first legal card.
        if (card == null || !legal.contains(card)) {
            Log.w("GameView", "Illegal card " + card + ", playing " + legal.get(0));
            card = legal.get(0);
        }
        // Only south has card views to remove; the other seats pass null.
        playCard(ctrl == southPlayer ? findCardView(card) : null, card,
            (ViewGroup) findViewByIdSafe(R.id.FoldZone), false);
    }

    private CardView findCardView(Card card) {
        final ViewGroup zone = (ViewGroup) findViewByIdSafe(R.id.SouthPlayerPlayingZone);
        if (zone != null) {
            for (int i = 0; i < zone.getChildCount(); i++) {
                final View child = zone.getChildAt(i);
                // Matched with Card.equals against the card each view holds.
                if (child instanceof CardView && card.equals(((CardView) child).getCard())) {
                    return (CardView) child;
                }
            }
        }
        return null;
    }

    /** The user chose a card of the south hand. */
    @Override
    public void onCardPlayed(CardView cardView) {
        // Taps outside the user's turn, while a dialog is pending or when the game has stopped do
        // nothing.
        if (!playerTurnActive || inputLocked || turnPlayer != southPlayer || !isGameRunning()) {
            return;
        }
        final GameContext context = getGameContext();
        final Card card = cardView.getCard();
        final ArrayList<Card> legal = JallalorRules.legalCardsToPlay(((AbstractPlayerCtrl) southPlayer).getPlayer().hand,
            context.getCurrentFoldCards(), context.getTrumpColor(), getGameRules());
        // An illegal card is ignored silently, so the user can simply tap another.
        if (!legal.contains(card)) {
            return;
        }
        final int trump = context.getTrumpColor();
        final int type = card.figure.getType();
        // A jallalor card is a suit-trump card of figure type 1 or 2 whose matching card the user
        // still holds, while nobody has yet said jallalor in that suit.
        final boolean jallalorCard = trump >= 0 && trump < 4 && card.color == trump && (type == 1 || type == 2)
            && ((AbstractPlayerCtrl) southPlayer).hasMatchingCard(card) && context.getPlayerSaidJallalor(trump) == null;
        // For type 2 under the jallalor with king rule, an advice dialog comes first while its
        // preference is on; the card is played later, from the dialog.
        if (jallalorCard && type == 2 && getGameRules().isJallalorWithKing()
            && getPrefBoolean("shouldShowJallalorWithKingAdvice", true)) {
            // Blocks other taps while the dialog is open; playCard releases it.
            inputLocked = true;
            final JallalorKingAdviceDialog dialog = new JallalorKingAdviceDialog(getActivity(),
                DialogTheme.ThemeHoloTransparent, true);
            dialog.gameRef = new WeakReference<>(this);
            dialog.cardViewRef = new WeakReference<>(cardView);
            dialog.cardIndex = card.uniqueId;
            showDialog(dialog);
            return;
        }
        // Without automatic announcing, the user is asked whether to say jallalor.
        if (jallalorCard && !getGameRules().isAnnounceJallalor()) {
            inputLocked = true;
            final SayJallalorDialog dialog = new SayJallalorDialog(getActivity(), DialogTheme.ThemeHoloTransparent, true);
            dialog.boardRef = new WeakReference<>(this);
            dialog.cardViewRef = new WeakReference<>(cardView);
            dialog.cardIndex = card.uniqueId;
            showDialog(dialog);
            return;
        }
        playCard(cardView, card, (ViewGroup) findViewByIdSafe(R.id.FoldZone), false);
    }

    /**
     * The seat due to play puts the card on the table (dontSayJallalor: the user keeps its
     * jallalor to itself). The trick goes on, or is gathered once complete.
     */
    public final void playCard(CardView cardView, Card card, ViewGroup foldZone, boolean dontSayJallalor) {
        // The card is played for turnPlayer, which is then cleared so a second tap or message
        // cannot play again.
        final PlayerController ctrl = turnPlayer;
        if (!isGameRunning() || ctrl == null || card == null) {
            return;
        }
        playerTurnActive = false;
        waitingForUser = false;
        inputLocked = false;
        turnPlayer = null;
        final GameContext context = getGameContext();
        if (ctrl == southPlayer) {
            // Only the user's moves are kept for undo, taken before the card leaves the hand.
            saveGameState();
        }
        // Told before the card is played, while the history is still empty on the first trick.
        tellAnnouncements(ctrl);
        // The user's own card carries the jallalor choice; AI cards and cards played under auto
        // play are plain played cards.
        final AdvicedCard advicedCard = ctrl == southPlayer && !autoPlay
            ? AdvicedCard.createHumanCard(card, dontSayJallalor) : new AdvicedCard("Played", card);
        // The controller returns the trick's winner once the trick is complete, and null while it
        // is still going on.
        final PlayerController winner = gameCtrl.playCard(ctrl, advicedCard);
        if (cardView != null) {
            JallalorUtils.detachView(cardView);
        }
        final AbstractJallalorActivity activity = getActivity();
        if (foldZone instanceof FrameLayout && activity != null) {
            // A new card view is placed in the trick zone at the seat's position.
            final FrameLayout.LayoutParams params = createFoldLayoutParams(activity, ctrl);
            final CardView played = new CardView(this, card, params);
            played.setVisibility(View.VISIBLE);
            foldZone.addView(played, params);
        }
        if (ctrl == southPlayer) {
            layoutPlayerCards(southPlayer);
        } else {
            resetHiddenHands(getHiddenHandPosition(ctrl));
        }
        final int trump = context.getTrumpColor();
        final int type = card.figure.getType();
        // After a seat has said jallalor in trump, each of its figure 1 or 2 trump cards is
        // voiced: jallalor while it still holds the matching card, rebelote otherwise.
        if (trump >= 0 && trump < 4 && card.color == trump && (type == 1 || type == 2)
            && context.getPlayerSaidJallalor(trump) == ctrl && activity != null) {
            sendPlayerText(ctrl, activity.getString(((AbstractPlayerCtrl) ctrl).hasMatchingCard(card)
                ? R.string.jallalor : R.string.rebelote), 0);
        }
        updateCurrentScore();
        // The next seat plays after one game speed; a completed trick stays on the table for twice
        // that before the check.
        if (winner == null) {
            scheduleNextTurn(getGameSpeed());
        } else {
            scheduleFoldCheck(2 * getGameSpeed());
        }
    }

    /** A trick is over: it leaves the table, then the next one starts or the round is scored. */
    private void checkFold() {
        if (!isGameRunning()) {
            return;
        }
        final GameContext context = getGameContext();
        final FrameLayout foldZone = (FrameLayout) findViewByIdSafe(R.id.FoldZone);
        if (foldZone != null) {
            // The trick leaves the table first, then the current score updates.
            clearFoldCards(foldZone, true);
        }
        updateCurrentScore();
        // A cancelled round still below step 40 is closed with finishPackage.
        if ((context.isCancelledBySevenSquare() || context.isCancelledByLessThan11Pts()) && context.getGameStep() < 40) {
            gameCtrl.finishPackage(true);
        }
        // Round over: the scores show.
        if (context.getGameStep() >= 40) {
            showScores(false, false);
            return;
        }
        // A finished replayed round asks whether its score replaces the first one.
        if (gameCtrl.isRoundOver() && context.isReplayMode()) {
            showReplaceScoreDialog(false);
            return;
        }
        if (!context.getHistory().isEmpty()) {
            // The winner's seat gets the won-cards animation and has its jallalor token refreshed.
            final FoldRoundWinner winner = new FoldRoundWinner();
            if (winner.player != null) {
                final Animation animation = createWonCardsAnimation(winner.player);
                final View wonCards = findViewByIdSafe(R.id.foldWonCards);
                if (animation != null && wonCards != null) {
                    wonCards.setVisibility(View.VISIBLE);
                    wonCards.startAnimation(animation);
                }
                showJallalorToken(1, winner.player, true);
            }
        }
        // Then the next card, or the next trick.
        scheduleNextTurn(0);
    }

    /** The winner of the last trick gathered. */
    private final class FoldRoundWinner {
        final PlayerController player;

        FoldRoundWinner() {
            final GameContext context = getGameContext();
            // Looks up the last trick's winner position in the controller's seat list; a position
            // out of range leaves player null.
            final Object last = context.getHistory().isEmpty() ? null : context.getHistory().getLast();
            PlayerController found = null;
            if (last != null) {
                final int position = ((com.valtavik.jallalor.model.FoldHistory) last).getWinnerPosition();
                if (position >= 0 && position < gameCtrl.getCtrlList().size()) {
                    found = (PlayerController) gameCtrl.getCtrlList().get(position);
                }
            }
            player = found;
        }
    }

    // ------------------------------------------------------------------ scores

    public final void showScores(boolean userRequest, boolean animate) {
        showScorePanel(userRequest, animate);
    }

    /** Shows the score panel; closing it after a round deals the next one. */
    public final void showScorePanel(boolean userRequest, boolean animate) {
        final ScorePanel panel = getScorePanel();
        if (panel == null || gameCtrl == null || getActivity() == null) {
            return;
        }
        // Open dialogs close so they do not cover the panel.
        closeDialog();
        // The cancel listener holds the view and the panel weakly.
        final GameFinishedListener listener = new GameFinishedListener();
        listener.gameRef = new WeakReference<>(this);
        listener.panelRef = new WeakReference<>(panel);
        panel.setOnCancelListener(listener);
        // Coinche contexts pass 1, all others 0.
        final int coinche = getGameContext() instanceof com.valtavik.jallalor.model.CoincheGameContext ? 1 : 0;
        // The panel is shown, then its current round, then the score, in that order.
        panel.showPanel(this, coinche, userRequest, false, false, 10, null);
        panel.showCurrentRound();
        panel.showScore(this);
    }

    public void hideScorePanel() {
        final ScorePanel panel = getScorePanel();
        if (panel != null && panel.getVisibility() == View.VISIBLE) {
            panel.hideScore(false);
        }
        // The table shows again even when the panel was already hidden.
        showTable();
    }

    /** The table, which the score panel hides, shows again. */
    public final void showTable() {
        for (int id : new int[] { R.id.PlayingZone, R.id.SouthPlayerZone, R.id.northZone }) {
            final View zone = findViewByIdSafe(id);
            if (zone != null) {
                zone.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Replayed round: asks whether its score replaces the one the round first had. */
    public final void showReplaceScoreDialog(boolean scorePanelCase) {
        final AbstractJallalorActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final ReplaceScoreDialog dialog = new ReplaceScoreDialog(activity, DialogTheme.ThemeHoloTransparent, true);
        dialog.activityRef = new WeakReference<>(this);
        // Nobody-took replays pass true and played replays false, so the dialog knows which case
        // it answers.
        dialog.scorePanelCase = scorePanelCase;
        showDialog(dialog);
    }

    /** The replayed score was chosen: the round ends with it and the scores show. */
    public final void cancelWithScoreDialog(boolean replay) {
        // A round not yet at step 40 is closed first.
        if (gameCtrl != null && getGameContext().getGameStep() < 40) {
            gameCtrl.finishPackage(true);
        }
        showScorePanel(replay, false);
    }

    // ------------------------------------------------------------------ pause, undo, save

    public final void showPauseDialog(int offset) {
        if (getActivity() == null || !isGameRunning()) {
            return;
        }
        // A menu still on screen is reused, so repeated requests keep a single menu.
        if (pauseDialog == null || !pauseDialog.isShowing()) {
            pauseDialog = new MenuDialog(getActivity(), this);
        }
        pauseDialog.showDialog(offset);
    }

    /** The pause menu is up: the game waits. */
    public final boolean isPaused() {
        return pauseDialog != null && pauseDialog.isShowing();
    }

    /** Keeps the game as it is now, so the user's next move can be undone. */
    public final void saveGameState() {
        // Simulation keeps no undo copies, and without a controller there is nothing to save.
        if (gameCtrl == null || simulationMode) {
            return;
        }
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The whole controller is serialized, so everything it refers to must be Serializable;
            // a failure logs and clears the saved copy.
            out.writeObject(gameCtrl);
            out.close();
            savedGameBytes = bytes.toByteArray();
            // The take turn is kept alongside, since it lives in this view and not in the
            // controller.
            savedTakeTurn = takeTurn;
        } catch (Exception e) {
            Log.w("GameView", "Cannot save game state", e);
            savedGameBytes = null;
        }
    }

    /**
     * Puts the game back as it was before the user's last move. With warn, too many undos are
     * confirmed first.
     */
    public final void undoLastMove(boolean warn) {
        final AbstractJallalorActivity activity = getActivity();
        if (savedGameBytes == null || activity == null) {
            return;
        }
        final GameContext context = getGameContext();
        // After three undos, the next one and each later one first show a warning dialog while the
        // warnTooManyUndos preference is on.
        if (warn && context != null && context.getNumUndos() >= 3 && getPrefBoolean("warnTooManyUndos", true)) {
            final WarnGameDialog dialog = new WarnGameDialog(activity, DialogTheme.ThemeHoloTransparent, true, 1);
            dialog.activityRef = new WeakReference<>(this);
            dialog.gameIndex = context.getNumUndos();
            showDialog(dialog);
            return;
        }
        try {
            // A fresh copy is read from the bytes, so the restored game shares nothing with the
            // live controller.
            final GameCtrl restored = (GameCtrl) new ObjectInputStream(new ByteArrayInputStream(savedGameBytes)).readObject();
            // Pending steps of the old game are dropped before the switch.
            handler.removeMessages(9999);
            closeDialog();
            // The undo count lives in the restored game and now includes this undo.
            restored.getGameContext().incrementUndos();
            // The statistics handler is carried over from the live controller.
            restored.statsHandler = gameCtrl.statsHandler;
            // The replaced controller is marked stopped, so anything still holding it sees a
            // stopped game.
            gameCtrl.stopped = true;
            gameCtrl = restored;
            // One undo per saved copy: a second undo needs a new save first.
            savedGameBytes = null;
            takeTurn = savedTakeTurn;
            // The user may be asked about all trumps again.
            allTrumpsAsked = false;
            if (activity.getApplication() instanceof com.valtavik.jallalor.AbstractJallalorApplication) {
                // The application and the fragment are pointed at the restored controller, as this
                // view is.
                activity.getJallalorApplication().gameCtrl = restored;
            }
            final GameFragment fragment = getDispatcher();
            if (fragment != null) {
                fragment.gameCtrl = restored;
            }
            // Not from the pause menu, so the whole board is rebuilt.
            resumeGame(restored, false);
        } catch (Exception e) {
            Log.e("GameView", "Cannot undo", e);
        }
    }

    /**
     * Shows the game again. From the pause menu (fromPause) play goes on where it stopped;
     * otherwise the whole board is rebuilt from the controller and play resumes from its state.
     */
    public final void resumeGame(GameCtrl ctrl, boolean fromPause) {
        if (fromPause) {
            // The steps held back while the menu was up run again by themselves.
            return;
        }
        if (ctrl != null) {
            gameCtrl = ctrl;
        }
        if (gameCtrl == null || getActivity() == null) {
            return;
        }
        // The resumed controller is marked running again; undo marks only the replaced one
        // stopped.
        gameCtrl.stopped = false;
        handler.removeMessages(9999);
        bindSeats();
        gameStarted = true;
        // initBoard hooks the resumed controller up to the listener and the handler again.
        initBoard();
        resetBoard();
        showTable();
        updateViews();
        layoutPlayerCards((FrameLayout) findViewByIdSafe(R.id.SouthPlayerPlayingZone));
        final GameContext context = getGameContext();
        final FrameLayout foldZone = (FrameLayout) findViewByIdSafe(R.id.FoldZone);
        if (foldZone != null) {
            // Cards already played in the current trick are drawn again.
            for (Object o : context.getCurrentFold()) {
                final AdvicedCardAndPlayer played = (AdvicedCardAndPlayer) o;
                final FrameLayout.LayoutParams params = createFoldLayoutParams(getActivity(), played.getPlayerCtrl());
                foldZone.addView(new CardView(this, played.card, params), params);
            }
        }
        // The step decides where play resumes: 40 or more shows the scores, 30 to 39 resumes card
        // play, below 30 a new deal or the take.
        if (context.getGameStep() >= 40) {
            showScores(false, false);
        } else if (context.getGameStep() >= 30) {
            scheduleNextTurn(0);
        } else if (((AbstractPlayerCtrl) southPlayer).getPlayer().hand.isEmpty()) {
            // A game rebuilt from a log holds its deal in the deck: the logged dealer deals it.
            startDeal(0, false);
        } else {
            playCurrentCard();
        }
    }

    /** Leaves the game screen: pending steps and dialogs go; stop also stops the controller. */
    public final void destroyGameView(boolean stop, boolean releaseAll) {
        // Pending steps are dropped first, so none runs on the screen being left.
        handler.removeMessages(9999);
        // the game screen is gone: a new start may warn about this game again
        gameStarted = false;
        playerTurnActive = false;
        closeDialog();
        if (pauseDialog != null && pauseDialog.isShowing()) {
            try {
                pauseDialog.dismiss();
            } catch (Exception e) {
                Log.w("GameView", "Cannot close pause dialog", e);
            }
        }
        pauseDialog = null;
        prepareReplayView();
        // The controller stops only when stop is set; otherwise it can be resumed.
        if (stop && gameCtrl != null) {
            gameCtrl.stop();
        }
        if (releaseAll) {
            clearHiddenHand(R.id.cardsNorth);
            clearHiddenHand(R.id.cardsEast);
            clearHiddenHand(R.id.cardsWest);
        }
    }

    public final void release() {
        active = false;
        // The listener leaves the controller's list, and clearing active makes isGameRunning
        // false.
        if (gameCtrl != null && gameCtrl.listeners != null) {
            gameCtrl.listeners.remove(getScoreHolder());
        }
    }

    public void releaseViews() {
        // The touch and long-press listeners that initBoard set are removed.
        final View carpet = findViewByIdSafe(R.id.CarpetView);
        if (carpet != null) {
            carpet.setOnTouchListener(null);
        }
        final View autoPlayButton = findViewByIdSafe(R.id.AutoPlayButton);
        if (autoPlayButton != null) {
            autoPlayButton.setOnLongClickListener(null);
        }
        bubbleView = null;
        highlightedCards.clear();
    }

    /** Back to the main menu. */
    public final void showHome() {
        final AbstractJallalorActivity activity = getActivity();
        // Only a JallalorActivity can go back; any other activity stays where it is.
        if (activity instanceof com.valtavik.jallalor.JallalorActivity) {
            ((com.valtavik.jallalor.JallalorActivity) activity).handleGoBack(null);
        }
    }

    // ------------------------------------------------------------------ the handler

    @Override
    public boolean handleMessage(Message msg) {
        // Step messages are held while the pause menu shows: a copy is posted again every 250 ms,
        // until the menu closes. Message.obtain(msg) makes the copy because the message being
        // handled is recycled after this returns. MSG_SAY is never held.
        switch (msg.arg1) {
            case MSG_NEXT_TURN:
            case MSG_FOLD_CHECK:
            case MSG_FIRST_TURN:
            case MSG_SECOND_TURN:
            case MSG_NEW_DEAL:
            case MSG_CHELEM_DONE:
            case MSG_GAME_OVER:
                if (isPaused()) {
                    // Held back while the pause menu is up.
                    handler.sendMessageDelayed(Message.obtain(msg), 250);
                    return true;
                }
                break;
            default:
                break;
        }
        switch (msg.arg1) {
            case MSG_NEXT_TURN:
                nextStep();
                return true;
            case MSG_FOLD_CHECK:
                checkFold();
                return true;
            case MSG_FIRST_TURN:
                // AI decisions run only while the game is live and a seat came with the message.
                if (isGameRunning() && msg.obj != null) {
                    decideFirstTurn((PlayerController) msg.obj);
                }
                return true;
            case MSG_SECOND_TURN:
                if (isGameRunning() && msg.obj != null) {
                    decideSecondTurn((PlayerController) msg.obj);
                }
                return true;
            case MSG_NEW_DEAL:
                // arg2 of 1 means replay.
                deal(msg.arg2 == 1);
                return true;
            case MSG_SAY: {
                final Object[] say = (Object[]) msg.obj;
                // A bubble that was requested before the game stopped is dropped.
                if (isGameRunning()) {
                    showSay((PlayerController) say[0], (CharSequence) say[1], ((Integer) say[2]).intValue(), msg.arg2);
                }
                return true;
            }
            case MSG_CHELEM_DONE:
                scheduleNextTurn(0);
                return true;
            case MSG_GAME_OVER:
                hideScorePanel();
                showHome();
                return true;
            default:
                // Other codes, such as the coinche views' own, go to the base view.
                return super.handleMessage(msg);
        }
    }

    // Other names that callers use for members of this class.
    public GameCtrl getSavedGameState() {
        return getGameCtrl();
    }
}
