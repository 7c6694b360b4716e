package app.jallalor.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.AdvicedCard;
import com.valtavik.jallalor.model.AdvicedCardAndPlayer;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.theme.ThemeActivity;
import com.valtavik.jallalor.view.JallalorCardLayoutParams;
import com.valtavik.jallalor.view.CardView;
import com.valtavik.jallalor.view.HiddenHandView;
import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.jallalor.base.R;

import app.compat.ViewCompatHelper;
import app.jallalor.dispatch.ClickDispatcher;
import app.jallalor.platform.OptionsUtils;
import app.jallalor.ui.OnlineGameView;
import app.jallalor.dialog2.JallalorDialog;
import ai.rules.JallalorRules;
import anim.CardMoveAnimation;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Locale;

public abstract class JallalorGameView implements Handler.Callback
{
    private static final int MSG_UPDATE_GAME_PROGRESS = 1003;
    private static final int MSG_SHOW_BET = 1004;
    private static final int MSG_ENSURE_FOLD_CARDS_VISIBLE = 1005;
    /**
     * The what of every message; the real message type travels in arg1.
     */
    private static final int MSG_HANDLER_BASE_ID = 9999;

    public int speedFactor = 1;
    private static final int MSG_SHOW_CARD_BACKSIDE = 1001;
    private static final int MSG_FLIP_CARD = 1002;

    public androidx.fragment.app.Fragment host;

    /**
     * Compared with the Long carried by MSG_ENSURE_FOLD_CARDS_VISIBLE; only a message with a
     * matching token acts.
     */
    public long lastMessageToken;

    /** Fold card flipping animation */
    public boolean animatingFoldCard = false;

    /** Current SharedPreferences */
    public SharedPreferences prefs;

    /** Currently highlighted cards */
    public final LinkedList<CardView> highlightedCards = new LinkedList<>();
    /** Kept color order when cards are sorted by trump color */
    public final ArrayList<Integer> colorOrder = new ArrayList<>();
    /** Last trump color used to order cards */
    public int lastTrickIndex = -1;
    /** Last hand trump position used to order cards */
    public int lastHandPosition = -1;

    /** The internal handler of the view */
    public final Handler handler;
    /** Default comparator to sort cards */
    public final CardViewOrderComparator cardComparator;

    public static final Method setRotationMethod;
    /**
     * Looked up once by reflection. It stays null when setRotation(float) is missing, and
     * applyCardRotation then falls back to a RotateAnimation.
     */
    static
    {
        Method method = null;
        try
        {
            method = CardView.class.getMethod("setRotation", float.class);
        }
        catch(NoSuchMethodException e)
        {
            Log.d("GameView", "Problem creating setRotationMethodCompatibility");
        }
        setRotationMethod = method;
    }

    /**
     * Create the base jallalor view.
     *
     * @param host
     *        The hosting view
     */
    public JallalorGameView(androidx.fragment.app.Fragment host)
    {
        super();
        // Bound to the main looper, so every scheduled view update runs on the UI thread,
        // whichever thread sends it.
        handler = new Handler(Looper.getMainLooper(), this);
        cardComparator = new CardViewOrderComparator();
        // A weak reference, so the comparator does not keep this view alive.
        cardComparator.handRef = new WeakReference<>(this);
        this.host = host;

        // host must be set before this, since hasWideLayout reads the activity through it. The
        // progress bar max and each tick are multiplied by speedFactor; the seconds counted stay
        // the same.
        if(hasWideLayout())
            speedFactor = 10;
    }

    /**
     * Callback on handler message.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        // Every message is sent with what = MSG_HANDLER_BASE_ID, so the message type is read from
        // arg1; arg2 carries its data.
        switch(msg.arg1)
        {
            case MSG_SHOW_CARD_BACKSIDE:
            {
                CardView view = (CardView)msg.obj;
                if(view != null)
                    flipCard(view, 0);
                break;
            }
            case MSG_FLIP_CARD:
            {
                CardView view = (CardView)msg.obj;
                int step = msg.arg2;
                if(view != null)
                {
                    // Step 255 clears the highlight, and the cycle reschedules itself 300 ms later
                    // until step reaches 3. Starting at step 1, the card blinks twice more; each
                    // cycle highlights at +300 ms and clears at +600 ms.
                    if(flipCard(view, 255) && step < 3)
                        animateFoldCard(view, step + 1, 300);
                    else animatingFoldCard = false;
                }
                return true;
            }
            case MSG_UPDATE_GAME_PROGRESS:
            {
                ProgressBar progress = (ProgressBar)msg.obj;
                // Stops when the next tick would pass the max set in startProgressBar (arg2 *
                // speedFactor), when the bar is hidden, or when the game is over. Example:
                // totalTime 10 with speedFactor 10 gives max 100, reached in ten ticks of 10, one
                // second apart.
                if(progress == null || !isGameRunning()
                    || progress.getProgress() + speedFactor > msg.arg2 * speedFactor
                    || progress.getVisibility() != View.VISIBLE)
                    break;
                progress.setProgress(progress.getProgress() + speedFactor);
                sendDelayedMessageWithObject(progress, MSG_UPDATE_GAME_PROGRESS, msg.arg2, 1000);
                return true;
            }
            case MSG_SHOW_BET:
            {
                Bundle extras = msg.getData();
                int action = extras.getInt("betAction");
                PlayerController player = getPlayerByPosition(extras.getInt("player"));
                // betAction codes come from sendBetMessage: 1 for the first coinche action, 2 for
                // the second, 0 for a plain bet.
                Auction b = (Auction)extras.getSerializable("bet");
                boolean counter = action == 1;
                boolean coinch = action == 2;
                if(!isGameRunning() || getActivity() == null)
                    break;
                TextView textView = getBetView(player);
                if(textView == null)
                    break;
                // The view is shown for a bet or a first coinche. A second coinche with a null bet
                // hides it.
                if(b != null || counter)
                {
                    textView.setTextColor(betColorFor(b));
                    textView.setText(getBetText(b, counter, coinch));

                    if(PreferenceManager.getDefaultSharedPreferences(textView.getContext())
                            .getBoolean("betAccessibility", false))
                        ViewCompatHelper.setTextAppearanceSafely(textView,
                                R.style.AccessibilityBetStyle);

                    textView.setVisibility(View.VISIBLE);
                }
                else textView.setVisibility(View.GONE);
                return true;
            }
            case MSG_ENSURE_FOLD_CARDS_VISIBLE:
            {
                // Only the message carrying the latest token acts; older scheduled ones do
                // nothing. Returning false passes the message on to the Handler's own
                // handleMessage, which does nothing for a plain Handler.
                final long dt = ((Long)msg.obj).longValue();
                if(lastMessageToken == dt)
                    bringFoldCardsToFront();
                return false;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * Get the currently played game.
     *
     * @return The current GameCtrl
     */
    public abstract GameCtrl getGameCtrl();

    /**
     * Get the current game context.
     *
     * @return The current GameContext
     */
    public abstract GameContext getGameContext();

    /**
     * Get the South player position
     *
     * @return The South player
     */
    public abstract PlayerController getSouthPlayer();

    /**
     * Get the West player 1 position
     *
     * @return The West player 1
     */
    public abstract PlayerController getWestPlayer();

    /**
     * Get the West player 2 position
     *
     * @return The West player 2
     */
    public abstract PlayerController getWestPlayer2();

    /**
     * Get the North player position
     *
     * @return The North player
     */
    public abstract PlayerController getNorthPlayer();

    /**
     * Get the East player 1 position
     *
     * @return The East player 1
     */
    public abstract PlayerController getEastPlayer();

    /**
     * Test if the round is over
     *
     * @return {@code true} if the round is over
     */
    public abstract boolean isRoundOver();

    /**
     * Get the currently used point manager.
     *
     * @return The current point manager
     */
    public abstract PointManager getPointManager();

    /**
     * Get the currently used rules.
     *
     * @return The current rules
     */
    public abstract GameRules getGameRules();

    /**
     * Handle a card view of the hand.
     *
     * @param cardView
     *        The card view
     */
    public abstract void onCardPlayed(CardView cardView);

    /**
     * Go on with the next step.
     */
    public abstract void nextStep();

    /**
     * Get the current score text for the given teamPlayers.
     *
     * @param ns
     *        North South PlayerCtrl
     * @param we
     *        East West PlayerCtrl
     * @return The score text for the two given teamPlayers
     */
    public CharSequence getScoreText(PlayerController ns, PlayerController we)
    {
        final StringBuilder text = new StringBuilder(13);
        text.append(OptionsUtils.getPlayerNameFor(getActivity(), ns, 6));
        text.append("/");
        text.append(OptionsUtils
            .getPlayerNameFor(getActivity(), we, 6));
        return text;
    }

    /**
     * Test if the bids are currently running.
     *
     * @return {@code true} if the bids are currently running
     */
    public abstract boolean isBidding();

    /**
     * Test if the game is currently running.
     *
     * @return {@code true} if the game is running
     */
    public abstract boolean isGameRunning();

    /**
     * Test if the game is currently animating
     *
     * @return {@code true} if the game is currently animating
     */
    public abstract boolean isAnimating();

    /**
     * Test if the cards are visible.
     *
     * @return {@code true} if the cards are visible
     */
    public abstract boolean isCardsVisible();

    /**
     * Get the current activity.
     *
     * @return the current activity
     */
    public AbstractJallalorActivity getActivity()
    {
        if(host == null)
            return null;
        return (AbstractJallalorActivity)host.getActivity();
    }

    /**
     * Test if the view is in landscape orientation.
     *
     * @return {@code true} if the view is in landscape orientation
     */
    public final boolean isLandscape()
    {
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Test if the layout engine should considerate we have a wide large layout.
     *
     * @return {@code true} if the layout should fit a tablet/big screen layout
     */
    public final boolean hasWideLayout()
    {
        return app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_XLARGE, getActivity());
    }

    /**
     * Test if the view should fit a tablet layout
     *
     * @return {@code true} if the view should fit a tablet layout
     */
    public final boolean isTablet()
    {
        return app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, getActivity());
    }

    /**
     * Return the color used for the last bet of the given player.
     *
     * @param b
     *        The bet
     * @return The color used
     */
    public final int betColorFor(Auction b)
    {
        return betColor(b, useFourColours());
    }

    /**
     * Return the color used for the last bet of the given player.
     *
     * @param b
     *        The bet
     * @param colorCards
     *        {@code true} if four colours are used
     * @return The color used
     */
    public static int betColor(Auction b, boolean colorCards)
    {
        final int color;
        // A null bet is black. With four colours, colors 0, 2 and 3 each get their own color and
        // the rest are black; otherwise 0 and 2 are red and the rest black.
        if(b != null)
        {
            if(colorCards)
            {
                if(b.getColor() == 0)
                    color = Color.rgb(0xFF, 0x6E, 0x07);
                else if(b.getColor() == 2)
                    color = Color.RED;
                else if(b.getColor() == 3)
                    color = Color.rgb(0x39, 0x97, 0x0C);
                else color = Color.BLACK;
            }
            else
            {
                if(b.getColor() == 0 || b.getColor() == 2)
                    color = Color.RED;
                else color = Color.BLACK;
            }
        }
        else color = Color.BLACK;
        return color;
    }

    /**
     * Create the text to be displayed as bet.
     *
     * @param b
     *        The bet
     * @param coinched
     *        {@code true} for the first coinche action
     * @param overCoinched
     *        {@code true} for the second coinche action
     * @return The CharSequence to be displayed
     */
    public final CharSequence getBetText(Auction b, boolean coinched, boolean overCoinched)
    {
        // Returns empty text when there is no activity.
        final Context context = getActivity();
        if(context == null)
            return "";
        final StringBuilder text = new StringBuilder(10);
        // A second coinche takes priority over a first one. In both cases the bet is not read and
        // may be null.
        if(overCoinched)
        {
            // Threshold 3 selects the counter wording instead of the coinche wording.
            if(getGameContext().getJallalorThreshold() == 3)
                return text.append(context.getString(R.string.iovercounter));
            return text.append(context.getString(R.string.iovercoinch));
        }
        if(coinched)
        {
            if(getGameContext().getJallalorThreshold() == 3)
                return text.append(context.getString(R.string.icounter));
            return text.append(context.getString(R.string.icoinch));
        }
        // The values -270, -500 and -250 mark named bets, which show text instead of points. The
        // first two use a short form in portrait on screens smaller than large. From here on b
        // must not be null.
        if(b.getValue() == -270)
        {
            if(app.jallalor.util.JallalorUtils.isLandscape(context)
                || app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, context))
                text.append(context.getString(R.string.full_jallalor));
            else text.append(context.getString(R.string.full_jallalor_mini));
        }
        else if(b.getValue() == -500)
        {
            if(app.jallalor.util.JallalorUtils.isLandscape(context)
                || app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, context))
                text.append(context.getString(R.string.general));
            else text.append(context.getString(R.string.generalmini));
        }
        else if(b.getValue() == -250)
        {
            text.append(context.getString(R.string.full));
        }
        else
        {
            text.append(String.format(Locale.getDefault(),
                "%d", Integer.valueOf(b.getPoints(getGameContext().getGameRules()))));
        }
        // The suit symbol is appended to every non-coinche bet, named bets included.
        text.append(" ").append(
            JallalorUtils.getSuitSymbol(b.getColor(), context));

        return text;
    }

    /**
     * Get the current SharedPreferences.
     *
     * @return The SharedPreferences
     */
    public final SharedPreferences getPrefs()
    {
        // Cached on first use, which needs host and its activity to be non-null at that point.
        // Later changes to host do not change it.
        if(prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(host.getActivity().getApplicationContext());
        return prefs;
    }

    /**
     * Test if colors must be used for bets
     *
     * @return {@code true} if colors must be used for bets
     */
    public final boolean isFourColours()
    {
        return getPrefBoolean("fourColours", false);
    }

    /**
     * Update the player names display.
     *
     * @param north
     *        The North player
     * @param east
     *        The East player
     * @param west
     *        The West player
     */
    public final void setPlayerNameTexts(PlayerController north, PlayerController east, PlayerController west)
    {
        setPlayerNameText(R.id.cardsNorthName, north);
        setPlayerNameText(R.id.cardsEastName, east);
        setPlayerNameText(R.id.cardsWestName, west);
    }

    /**
     * Update the names display for a player.
     *
     * @param viewId
     *        The id of the view to update
     * @param south
     *        The player
     */
    public final void setPlayerNameText(int viewId, PlayerController south)
    {
        TextView view = (TextView)findViewByIdSafe(viewId);
        if(view == null)
            return;
        view.setText(getPlayerName(south));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Get the view displaying the last bet of a player.
     *
     * @param player
     *        The player
     * @return The bet view, or {@code null} if none is shown
     */
    public TextView getBetView(PlayerController player)
    {
        AbstractJallalorActivity activity = getActivity();
        // With showLastBet off every player gets null, so callers show or hide nothing.
        if(activity == null || !activity.getBooleanPreference("showLastBet", true))
            return null;
        // Only North, East and West player 2 have bet views. South, West player 1 and unknown
        // players get null.
        if(player == getNorthPlayer())
        {
            TextView currentBet = (TextView)findViewByIdSafe(R.id.northBet);
            // Online views read showNamesOnline (default true), other views read showNamesLocal
            // (default false). When names are shown, the margin toward the name is cut to a third
            // of its layout value, once per view.
            if(currentBet != null
                && (this instanceof OnlineGameView ?
                getPrefBoolean("showNamesOnline", true) : getPrefBoolean("showNamesLocal", false)))
            {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)currentBet.getLayoutParams();
                if(currentBet.getTag(R.id.northBet) == null)
                    lp.topMargin /= 3;
                currentBet.setTag(R.id.northBet, Boolean.TRUE);
                currentBet.setLayoutParams(lp);
            }
            return currentBet;
        }
        else if(player == getEastPlayer())
        {
            TextView currentBet = (TextView)findViewByIdSafe(R.id.eastBet);
            if(currentBet != null
                && (this instanceof OnlineGameView ?
                !getPrefBoolean("showNamesOnline", true) : !getPrefBoolean("showNamesLocal", false)))
                currentBet.setLayoutParams((ViewGroup.MarginLayoutParams)currentBet.getLayoutParams());
            if(currentBet != null
                && (this instanceof OnlineGameView ?
                getPrefBoolean("showNamesOnline", true) : getPrefBoolean("showNamesLocal", false)))
            {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)currentBet.getLayoutParams();
                if(currentBet.getTag(R.id.eastBet) == null)
                    lp.rightMargin /= 3;
                currentBet.setTag(R.id.eastBet, Boolean.TRUE);
                currentBet.setLayoutParams(lp);
            }
            return currentBet;
        }
        else if(player == getWestPlayer2())
        {
            TextView currentBet = (TextView)findViewByIdSafe(R.id.westBet);
            if(currentBet != null
                && (this instanceof OnlineGameView ?
                getPrefBoolean("showNamesOnline", true) : getPrefBoolean("showNamesLocal", false)))
            {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)currentBet.getLayoutParams();
                if(currentBet.getTag(R.id.westBet) == null)
                    lp.leftMargin /= 3;
                currentBet.setTag(R.id.westBet, Boolean.TRUE);
                currentBet.setLayoutParams(lp);
            }
            return currentBet;
        }
        return null;
    }

    /**
     * Hide the last bet of all players.
     */
    public final void hideBetViews()
    {
        View north = getBetView(getNorthPlayer());
        if(north != null)
            north.setVisibility(View.GONE);
        View south = getBetView(getSouthPlayer());
        if(south != null)
            south.setVisibility(View.GONE);
        View east = getBetView(getEastPlayer());
        if(east != null)
            east.setVisibility(View.GONE);
        View west = getBetView(getWestPlayer2());
        if(west != null)
            west.setVisibility(View.GONE);
    }

    /**
     * Get the current player name to be displayed as header
     *
     * @param player
     *        The player to get the name for
     * @return The name to be displayed for the given player
     */
    public String getPlayerName(PlayerController player)
    {
        return OptionsUtils.getPlayerNameFor(getActivity(), player, 10);
    }

    /**
     * Get the view corresponding to the given id.
     *
     * @param resId
     *        The id of the view to get
     * @return The view corresponding to the given id
     */
    public final View findViewByIdSafe(int resId)
    {
        // Returns null whenever host or its activity is gone, so callers can still run after
        // teardown.
        if(host == null)
            return null;
        AbstractJallalorActivity activity = getActivity();
        if(activity == null)
            return null;
        return activity.findViewById(resId);
    }

    /**
     * Schedule a new delayed message
     *
     * @param obj
     *        The object of the message
     * @param msgId
     *        The id of the message
     * @param data2
     *        The data2
     * @param delay
     *        The message delay
     */
    public final void sendDelayedMessageWithObject(Object obj, int msgId, int data2, long delay)
    {
        // what is always MSG_HANDLER_BASE_ID; msgId goes in arg1 and data2 in arg2.
        if(handler != null)
            handler.sendMessageDelayed(handler.obtainMessage(MSG_HANDLER_BASE_ID, msgId, data2, obj), delay);
    }

    /**
     * Schedule a new delayed message
     *
     * @param msgId
     *        The id of the message
     * @param data2
     *        The data2
     * @param delay
     *        The message delay
     */
    public final void sendDelayedMessage(int msgId, int data2, long delay)
    {
        if(handler != null)
            handler.sendMessageDelayed(handler.obtainMessage(MSG_HANDLER_BASE_ID, msgId, data2), delay);
    }

    /**
     * Send a message to display a bet for the given player.
     *
     * @param player
     *        The player
     * @param b
     *        The bet
     * @param coinched
     *        {@code true} for the first coinche action
     * @param overCoinched
     *        {@code true} for the second coinche action
     * @param delay
     *        The delay before display
     */
    public final void sendBetMessage(PlayerController player, Auction b, boolean coinched, boolean overCoinched,
        int delay)
    {
        // The player travels as its position and is resolved again when the message runs. The bet
        // must be Serializable, and the delay is in ms.
        Bundle data = new Bundle();
        data.putSerializable("bet", b);
        data.putInt("player", getPositionOf(player));
        data.putInt("betAction", coinched ? 1 : (overCoinched ? 2 : 0));
        if(handler != null)
        {
            Message message = handler.obtainMessage(MSG_HANDLER_BASE_ID, MSG_SHOW_BET, -1);
            message.setData(data);
            handler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * Get the position of the given player, as defined in the GameCtrl.
     *
     * @param player
     *        The player to get the position for
     * @return The player position
     */
    public final int getPositionOf(PlayerController player)
    {
        // Positions 1..4 are South, East, North and West player 2; any other player is -1.
        // getPlayerByPosition is the inverse and returns null outside 1..4.
        if(player == getSouthPlayer())
            return 1;
        if(player == getEastPlayer())
            return 2;
        if(player == getNorthPlayer())
            return 3;
        if(player == getWestPlayer2())
            return 4;
        return -1;
    }

    /**
     * Get the player with the given position, as defined in the GameCtrl.
     *
     * @param position
     *        The player position
     * @return The player corresponding to the player position
     */
    public final PlayerController getPlayerByPosition(int position)
    {
        switch(position)
        {
            case 1:
                return getSouthPlayer();
            case 2:
                return getEastPlayer();
            case 3:
                return getNorthPlayer();
            case 4:
                return getWestPlayer2();
        }
        return null;
    }

    /**
     * Get the hidden hand position of the given player.
     *
     * @param player
     *        The player
     * @return The hidden hand position, or -1
     */
    public final int getHiddenHandPosition(PlayerController player)
    {
        // Valid only on a JallalorGameView2; on any other subclass the cast throws ClassCastException.
        // The values 0, 3 and 1 are the same pos codes resetHiddenHands uses for North, East and
        // West.
        final JallalorGameView2 view = (JallalorGameView2)this;
        if(player == view.northPlayer)
            return 0;
        if(player == view.eastPlayer)
            return 3;
        if(player == view.westPlayer)
            return 1;
        return -1;
    }

    /**
     * Bring all currently highlighted cards to front.
     */
    public final void bringFoldCardsToFront()
    {
        ViewGroup parentView = null;
        for(CardView card : highlightedCards)
        {
            if(card != null && card.getParent() != null)
            {
                // The parent of the first attached card is invalidated, so all highlighted cards
                // are expected to share that parent.
                if(parentView == null)
                    parentView = (ViewGroup)card.getParent();
                card.dragging = false;
                card.bringToFront();
            }
        }
        if(parentView != null)
                parentView.invalidate();
    }

    public final void refreshView()
    {
        // Order: the activity is refreshed first, then the subclass hook runs, then the state is
        // refreshed.
        if(getActivity() == null)
            return;
        getActivity().refreshActivity();
        onRefreshed();
        refreshState();
    }

    public void onRefreshed()
    {}

    /**
     * Display a dialog.
     *
     * @param context
     *        The context to display the dialog to
     * @param message
     *        The message to display
     * @param window
     *        The window of the view making the request
     */
    public abstract void showDialog(Context context, CharSequence message, Window window);

    /**
     * Create a new dialog view.
     *
     * @param context
     *        The context to display the dialog to
     * @param message
     *        The message to display
     * @param buttonLayoutId
     *        The icon layout id
     * @param buttonTextId
     *        The icon text id
     * @return The created view
     */
    public abstract TextView createDialogView(Context context, CharSequence message, int buttonLayoutId,
        int buttonTextId);

    /**
     * Update the active dialog player.
     *
     * @param dialog
     *        The active dialog
     */
    public abstract void setCurrentPlayer(JallalorDialog dialog);

    /**
     * Called with a clicked view; does nothing by default.
     */
    public void onViewClicked(View v)
    {}

    /**
     * Called when the user acts in a game dialog; does nothing by default.
     */
    public void onGameEnded()
    {}

    /**
     * Test if the turned card is still offered, before anybody took.
     *
     * @return {@code true} during the first turn
     */
    public boolean isFirstTurn()
    {
        return getGameContext() != null && getGameContext().turnedCard != null
            && getGameContext().getTaker() == null;
    }

    /**
     * Get the position of the trumps in the hand.
     *
     * @return The hand trump position
     */
    public final int getHandTrumpPosition()
    {
        final boolean trumpOnRight = getPrefBoolean("trumpsOnRight", false);
        // The value passed depends on trumpsOnRight: 1 when set, 0 otherwise. Layout code treats 1
        // and 2 as trump orderings and any other value as the default order.
        final int crossProductStatus = getActivity().getIntPreference(trumpOnRight ? 1 : 0,
            "handTrumpPosition");
        return crossProductStatus;
    }

    /**
     * Layout the cards of the given player in the South zone.
     *
     * @param player
     *        The player owning the cards
     */
    public final void layoutPlayerCards(PlayerController player)
    {
        final FrameLayout playerZone = (FrameLayout)findViewByIdSafe(R.id.SouthPlayerPlayingZone);
        final ViewGroup foldZone = (ViewGroup)findViewByIdSafe(R.id.FoldZone);
        if(playerZone == null || foldZone == null)
            return;
        // Views are rebuilt from the model each time, and the old CardViews are dropped.
        playerZone.removeAllViews();
        final AbstractPlayerCtrl p = (AbstractPlayerCtrl)player;
        // A sorted copy; the order of the hand itself is not changed here.
        final ArrayList<Card> cards = new ArrayList<>(p.getPlayer().hand);
        final int crossProductStatus = getHandTrumpPosition();
        final Comparator<Card> cmp;
        // Position 1 uses the lead ordering and position 2 the trick ordering. Any other value, or
        // a trump outside 0..3, keeps the player's own comparator.
        if(crossProductStatus == 1 && getGameContext().getTrumpColor() != -1
            && getGameContext().getTrumpColor() < 4)
        {
            cmp = getLeadComparator(p.getPlayer(), getGameContext().getTrumpColor(),
                getPrefBoolean("dontMoveCardsDuringGame", false));
        }
        else if(crossProductStatus == 2 && getGameContext().getTrumpColor() != -1
            && getGameContext().getTrumpColor() < 4)
        {
            cmp = getTrickComparator(p.getPlayer(), getGameContext().getTrumpColor(),
                getPrefBoolean("dontMoveCardsDuringGame", false));
        }
        else
        {
            cmp = p.getCardComparator();
        }
        Collections.sort(cards, cmp);
        final HandLayout layout = new HandLayout();
        layout.layout(getActivity(), this, playerZone, p.getPlayer().hand.size());
        float c = 0;
        for(Card card : cards)
        {
            // Null entries are skipped without advancing c, so card indexes stay contiguous.
            if(card == null)
                continue;

            final android.widget.FrameLayout.LayoutParams cardLayout = createCardLayoutParams(p, layout, c);
            final CardView cardView = new CardView(this, card, cardLayout);
            playerZone.addView(cardView);
            cardView.setLayoutParams(cardLayout);
            // Must follow setLayoutParams, since the rotation is read from the layout params.
            applyCardRotation(cardView);
            cardView.setClickable(false);
            ++c;
        }
        playerZone.forceLayout();
    }

    /**
     * Create the layout parameters of a card of the hand.
     *
     * @param player
     *        The player for whom this layout will be used
     * @param layout
     *        The hand layout parameters
     * @param c
     *        The index number of this layout
     * @return The layout parameters to use for this card
     */
    public final android.widget.FrameLayout.LayoutParams createCardLayoutParams(PlayerController player,
            HandLayout layout, float c)
    {
        // The count comes from the hand, not from the number of views, so every card in one layout
        // pass uses the same numCards.
        final int numCards = ((AbstractPlayerCtrl)player).getPlayer().hand.size();
        // An empty hand gets a fixed 200x300 frame with no slot data.
        if(numCards == 0)
            return new android.widget.FrameLayout.LayoutParams(200, 300);
        final boolean showFullCards = getPrefBoolean("showFullCards", false);
        final int leftMargin;
        final int extendedMargin;
        if(showFullCards)
        {
            extendedMargin = 0;
            // After the halving below, cards sit edge to edge around the center. Example:
            // cardWidth 100 and 8 cards give -700 for c=0 and 700 for c=7, so leftMargin2 spans
            // -350..350.
            leftMargin = (int)((c * layout.cardWidth - numCards * layout.cardWidth / 2) * 2 + layout.cardWidth);
        }
        else
        {
            // The step between cards is cardWidth + leftMargin plus one cardSpacing per card below
            // 8, so shorter hands spread wider. Subtracting offsetScale steps shifts the whole row
            // back toward the center.
            leftMargin = (int)((c * (layout.cardWidth + layout.leftMargin + (8 - numCards)
                    * layout.cardSpacing) - (layout.cardWidth + layout.leftMargin + (8 - numCards)
                    * layout.cardSpacing)
                    * layout.offsetScale));
            if(getPrefBoolean("extendLeftMargin", true)
                && c > 0 && c < numCards && numCards > 3)
            {
                // With a = cardWidth + leftMargin, the two abs terms are 0.5a and 1.5a. For
                // positive a this is -a * max(2n - 8, 1) / 9. Example: a 90 and 8 cards give -90 *
                // 8 / 9 = -80. Only middle cards (0 < c < n) of hands with more than 3 cards get
                // it.
                extendedMargin = (int)((int)(Math.abs(4 * (layout.cardWidth + layout.leftMargin)
                        - (layout.cardWidth + layout.leftMargin) * 3.5f) - Math.abs(5
                        * (layout.cardWidth + layout.leftMargin) - (layout.cardWidth + layout.leftMargin)
                        * 3.5f))
                        * Math.max(numCards * 2 - 8, 1) / 9f);
            }
            else extendedMargin = 0;
        }

        // Margins are halved because the card is centered horizontally.
        int leftMargin2 = leftMargin / 2;
        final int centerMargin = extendedMargin / 2;
        float rotate = 0;
        if(!getPrefBoolean("showVerticalCards", false))
        {
            // The fan angle runs linearly from -verticalOffset for the first card to
            // +verticalOffset for the last. Example: 8 cards and verticalOffset 10 give x2 = 3.5,
            // so c=0 is -10 and c=7 is 10. A single card gives x2 = 0 and stays upright.
            float x2 = numCards / 2f - 0.5f;
            if(x2 != 0)
                rotate = layout.verticalOffset / x2 * c - layout.verticalOffset;
            else rotate = 0;

            if(numCards >= 6)
                leftMargin2 += JallalorUtils.dpToPx(5, getActivity());
        }
        JallalorCardLayoutParams lp = new JallalorCardLayoutParams(
            layout.cardWidth, layout.cardHeight);
        // The slot fields also serve as storage. slotIndex keeps the base left margin, slotCount
        // the center shift, and slotY + slotX the base top margin. highlightPlayableCards and
        // sortAndLayoutHand rebuild margins from these, so they must match what is set here.
        lp.slotX = 0;
        lp.slotY = 0;
        lp.slotCount = 0;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        lp.leftMargin = leftMargin2;
        lp.rightMargin = 1;
        lp.slotIndex = leftMargin2;
        lp.rotation = rotate;
        if(!getPrefBoolean("showVerticalCards", false))
        {
            final Activity activity = getActivity();
            if(layout.stacked)
            {
                // Outer cards drop by their angle, which forms an arc. Rotate 10 gives 12dp (10 *
                // 1.7 - 5), with a floor of 3dp.
                if(numCards == 3 && rotate == 0)
                    lp.slotY = JallalorUtils.dpToPx(layout.visibleCardCount - 4, activity);
                else lp.slotY = JallalorUtils.dpToPx(layout.visibleCardCount, activity);
                lp.slotX = Math.max(JallalorUtils.dpToPx(3, activity),
                        JallalorUtils.dpToPx((int)(Math.abs(rotate) * 1.7f - 5f), activity));
            }
            else if(rotate != 0)
            {
                lp.slotY = JallalorUtils.dpToPx(layout.visibleCardCount, activity);
                // Example: rotate 10 gives 10dp. Any angle smaller than 5 either way gives a
                // negative value and lifts the card.
                lp.slotX = JallalorUtils.dpToPx((int)(Math.abs(rotate) * 2f - 10f), activity);
            }
            else
            {
                // slotY starts at 0, so upright cards get a flat 5dp drop.
                lp.slotY += JallalorUtils.dpToPx(5, activity);
                lp.slotX = JallalorUtils.dpToPx(
                        (int)(layout.verticalOffset / numCards), activity);
            }
            if(isLandscape())
                lp.slotX -= JallalorUtils.dpToPx(3, activity);
            // highlightPlayableCards uses slotIndex - slotCount as the margin for unplayable
            // cards. With centerMargin -40 they move 40px right. With vertical cards slotCount
            // stays 0.
            lp.slotCount = centerMargin;
        }
        // This is the base top margin. highlightPlayableCards adds 10 for unplayable cards and
        // restores it for playable ones.
        lp.topMargin = lp.slotY + lp.slotX;
        return lp;
    }

    /**
     * Get the card comparator used when trumps are in the second hand position.
     *
     * @param playerCtrl
     *        The player
     * @param trump
     *        The current trump
     * @param dontMoveCards
     *        {@code true} if cards shouldn't move
     * @return The card comparator
     */
    public final Comparator<Card> getTrickComparator(Player playerCtrl, int trump,
        boolean dontMoveCards)
    {
        final Comparator<Card> cmp;
        // This branch sorts the given hand in place but always uses the South player's comparator,
        // whatever player is passed. Callers in this class only call it with a trump in 0..3.
        if(trump == -1)
        {
            ((AbstractPlayerCtrl)getSouthPlayer()).updateColorIndex(true);
            Collections.sort(playerCtrl.hand, (Comparator<Card>)((AbstractPlayerCtrl)getSouthPlayer())
                .getCardComparator());
            cmp = (Comparator<Card>)((AbstractPlayerCtrl)getSouthPlayer()).getCardComparator();
        }
        else
        {
            // Passes true, so a trump held in hand goes to the front of colorOrder. colorOrder is
            // updated before the comparator is built.
            updateColorOrder(playerCtrl, trump, dontMoveCards, true);
            cmp = new CardSortComparator(this, dontMoveCards);
        }
        return cmp;
    }

    /**
     * Get the card comparator used when trumps are in the first hand position.
     *
     * @param playerCtrl
     *        The current player
     * @param trump
     *        The current trump
     * @param dontMoveCards
     *        {@code true} if cards shouldn't move
     * @return The card comparator
     */
    public final Comparator<Card> getLeadComparator(Player playerCtrl, int trump,
        boolean dontMoveCards)
    {
        final Comparator<Card> cmp;
        if(trump == -1)
        {
            ((AbstractPlayerCtrl)getSouthPlayer()).updateColorIndex(true);
            Collections.sort(playerCtrl.hand, (Comparator<Card>)((AbstractPlayerCtrl)getSouthPlayer())
                .getCardComparator());
            cmp = (Comparator<Card>)((AbstractPlayerCtrl)getSouthPlayer()).getCardComparator();
        }
        else
        {
            // Passes false, so a trump held in hand goes to the end of colorOrder.
            updateColorOrder(playerCtrl, trump, dontMoveCards, false);
            cmp = new CardSortComparator(this, dontMoveCards);
        }
        return cmp;
    }

    /**
     * Update the color order used to sort cards.
     *
     * @param northPlayer
     *        The reference player
     * @param initialTrickIndex
     *        The trump color
     * @param dontMoveCards
     *        {@code true} if cards shouldn't be moved
     * @param isLead
     *        {@code true} to put the trump color first
     */
    public final void updateColorOrder(Player northPlayer, int initialTrickIndex,
        boolean dontMoveCards, boolean isLead)
    {
        try
        {
            // With dontMoveCards the order is built once from the fixed table and then kept until
            // colorOrder is cleared. The hand is not read.
            if(dontMoveCards)
            {
                if(colorOrder.isEmpty())
                    fillColorOrder(initialTrickIndex, colorOrder, isLead);
                return;
            }
            final ArrayList<Card> cards = new ArrayList<>(northPlayer.hand);
            final ArrayList<Integer> colorsPresent = new ArrayList<>();
            for(Card card : cards)
            {
                if(card == null)
                    continue;
                // Each card's color is kept. Duplicates are dropped, so
                // colorsPresent holds one entry per color, in hand order.
                final Integer i = Integer.valueOf(card.color);
                if(!colorsPresent.contains(i))
                    colorsPresent.add(i);
            }
            // Because && binds tighter than ||, this reads as (more than two colors present and
            // the count differs from the kept order) or (trump changed) or (hand trump position
            // changed and trump is in hand). Any one of these rebuilds colorOrder; otherwise the
            // previous order is kept.
            if(colorsPresent.size() > 2 && colorsPresent.size() != colorOrder.size()
                || lastTrickIndex != getGameContext().getTrumpColor()
                || lastHandPosition != getHandTrumpPosition() && colorsPresent
                    .contains(initialTrickIndex))
            {
                colorOrder.clear();
                // When trump is not in hand, the fixed four-color table is used even if fewer
                // colors are held.
                if(!colorsPresent.contains(initialTrickIndex))
                {
                    fillColorOrder(initialTrickIndex, colorOrder, isLead);
                }
                else
                {
                    colorOrder.addAll(colorsPresent);
                    // Sorting first gives an ascending base for the moves below. The result then
                    // depends only on which colors are present, not on hand order.
                    Collections.sort(colorOrder);
                    // insertPoint 0 puts trump first and size - 1 puts it last. Each move removes
                    // a color and reinserts it at insertPoint, so the last color moved ends up
                    // there.
                    final int insertPoint;
                    if(isLead)
                        insertPoint = 0;
                    else insertPoint = colorOrder.size() - 1;
                    if(colorOrder.size() == 3)
                    {
                        // Example: trump 2, colors {1,2,3}, insertPoint 2. [1,2,3] becomes [2,3,1]
                        // after moving 1, then [3,1,2] after moving trump. With insertPoint 0 it
                        // becomes [1,2,3] then [2,1,3]. The color of the other parity always ends
                        // up next to trump. With three colors present, each branch is sure to find
                        // one of the two colors it looks for.
                        if(initialTrickIndex % 2 == 0)
                        {
                            if(colorOrder.contains(Integer.valueOf(1)))
                                colorOrder.add(insertPoint,
                                        colorOrder.remove(colorOrder.indexOf(Integer.valueOf(1))));
                            else colorOrder.add(insertPoint,
                                    colorOrder.remove(colorOrder.indexOf(Integer.valueOf(3))));
                            colorOrder.add(insertPoint,
                                    colorOrder.remove(colorOrder.indexOf(Integer.valueOf(initialTrickIndex))));
                        }
                        else
                        {
                            if(colorOrder.contains(Integer.valueOf(2)))
                                colorOrder.add(insertPoint,
                                        colorOrder.remove(colorOrder.indexOf(Integer.valueOf(2))));
                            else colorOrder.add(insertPoint,
                                    colorOrder.remove(colorOrder.indexOf(Integer.valueOf(0))));
                            colorOrder.add(insertPoint,
                                    colorOrder.remove(colorOrder.indexOf(Integer.valueOf(initialTrickIndex))));
                        }
                    }
                    else if(colorOrder.size() == 4)
                    {
                        // Example: trump 1, insertPoint 0. [0,1,2,3] becomes [1,2,3,0] once 0 goes
                        // last, and trump is already first. Trump 2 gives [3,0,1,2] and then
                        // [2,3,0,1]. Trumps 0 and 3 need no pre-move.
                        if(initialTrickIndex == 1)
                            colorOrder.add(colorOrder.remove(colorOrder.indexOf(Integer.valueOf(0))));
                        else if(initialTrickIndex == 2)
                            colorOrder.add(0, colorOrder.remove(colorOrder.indexOf(Integer.valueOf(3))));
                        colorOrder.add(insertPoint,
                            colorOrder.remove(colorOrder.indexOf(Integer.valueOf(initialTrickIndex))));
                    }
                    else if(colorOrder.size() == 2)
                    {
                        // With two colors only trump is moved. With a single color present nothing
                        // is reordered.
                        colorOrder.add(insertPoint,
                                colorOrder.remove(colorOrder.indexOf(Integer.valueOf(initialTrickIndex))));
                    }
                }
            }
            // These are recorded only when no exception was thrown, so a failed update is retried
            // on the next call.
            lastTrickIndex = getGameContext().getTrumpColor();
            lastHandPosition = getHandTrumpPosition();
        }
        catch(Exception e)
        {
            // Any exception is logged twice, the second time with a [SILENT] prefix. colorOrder
            // stays as far as it was built, and lastTrickIndex and lastHandPosition keep their old
            // values.
            Log.e("GameView", "Error during update color index", e);
            Throwable silent = new Exception("[SILENT] Error during update color index", e);
            Log.e("Error", silent.getMessage(), silent);
        }
    }

    /**
     * Fill the color order when the reference player has no card of the trump color.
     *
     * @param initialTrick
     *        The trump color
     * @param colorOrder
     *        The color order list
     * @param reverse
     *        {@code true} to put the trump color first
     */
    public static void fillColorOrder(int initialTrick, ArrayList<Integer> colorOrder,
        boolean reverse)
    {
        // Reverse lists trump first, then counts down with wrap-around: trump, trump-1, trump-2,
        // trump-3 (mod 4), so 2 gives 2,1,0,3. Otherwise the same cycle starts one below trump and
        // trump comes last: 2 gives 1,0,3,2. A trump outside 0..3 adds nothing.
        if(reverse)
        {
            if(initialTrick == 0)
            {
                colorOrder.add(Integer.valueOf(0));
                colorOrder.add(Integer.valueOf(3));
                colorOrder.add(Integer.valueOf(2));
                colorOrder.add(Integer.valueOf(1));
            }
            else if(initialTrick == 1)
            {
                colorOrder.add(Integer.valueOf(1));
                colorOrder.add(Integer.valueOf(0));
                colorOrder.add(Integer.valueOf(3));
                colorOrder.add(Integer.valueOf(2));
            }
            else if(initialTrick == 2)
            {
                colorOrder.add(Integer.valueOf(2));
                colorOrder.add(Integer.valueOf(1));
                colorOrder.add(Integer.valueOf(0));
                colorOrder.add(Integer.valueOf(3));
            }
            else if(initialTrick == 3)
            {
                colorOrder.add(Integer.valueOf(3));
                colorOrder.add(Integer.valueOf(2));
                colorOrder.add(Integer.valueOf(1));
                colorOrder.add(Integer.valueOf(0));
            }
        }
        else
        {
            if(initialTrick == 0)
            {
                colorOrder.add(Integer.valueOf(3));
                colorOrder.add(Integer.valueOf(2));
                colorOrder.add(Integer.valueOf(1));
                colorOrder.add(Integer.valueOf(0));
            }
            else if(initialTrick == 1)
            {
                colorOrder.add(Integer.valueOf(0));
                colorOrder.add(Integer.valueOf(3));
                colorOrder.add(Integer.valueOf(2));
                colorOrder.add(Integer.valueOf(1));
            }
            else if(initialTrick == 2)
            {
                colorOrder.add(Integer.valueOf(1));
                colorOrder.add(Integer.valueOf(0));
                colorOrder.add(Integer.valueOf(3));
                colorOrder.add(Integer.valueOf(2));
            }
            else if(initialTrick == 3)
            {
                colorOrder.add(Integer.valueOf(2));
                colorOrder.add(Integer.valueOf(1));
                colorOrder.add(Integer.valueOf(0));
                colorOrder.add(Integer.valueOf(3));
            }
        }
    }

    /**
     * Get the drawable id of a card for the given size.
     *
     * @param card
     *        The card
     * @param width
     *        The width
     * @param height
     *        The height
     * @return The drawable id
     */
    public final int getCardDrawable(Card card, int width, int height)
    {
        return JallalorUtils.getCardImageId(getActivity(), card, width, height);
    }

    /**
     * Add the latest card to the fold zone.
     *
     * @param foldZone
     *        The fold zone
     * @param c
     *        The card
     */
    public final void addFoldCard(FrameLayout foldZone, Card c)
    {
        AbstractJallalorActivity activity = getActivity();
        if(activity == null || foldZone == null || c == null)
            return;
        final Point size = computeFoldCardSize(activity);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size.x, size.y);
        params.gravity = Gravity.CENTER;
        foldZone.addView(new CardView(this, c, params), params);
    }

    /**
     * Apply the table theme to the carpet, the status bar and the fold zone.
     */
    public final void applyTableTheme()
    {
        AbstractJallalorActivity activity = getActivity();
        if(activity == null)
            return;
        final String theme = activity.getStringPreference("tableBackTheme", "green");
        final View carpet = getActivity().findViewById(R.id.CarpetView);
        ViewCompatHelper.setBackground(carpet, ViewCompatHelper.getDrawable(getActivity(),
            ThemeActivity.getDrawableId("table_background", "green".equals(theme) ? null : theme)));
        ViewCompatHelper.setStatusBarColor(activity.getWindow(),
            ViewCompatHelper.getColor(activity,
                "blue".equals(theme) ? R.color.BlueStatusBarColor
                : "brown".equals(theme) ? R.color.BrownStatusBarColor : R.color.GreenStatusColor));
        ViewCompatHelper.setBackground(findViewByIdSafe(R.id.FoldZone), ViewCompatHelper.getDrawable(getActivity(),
            ThemeActivity.getDrawableId("foldback", "green".equals(theme) ? null : theme)));
    }

    /**
     * Return the layout parameters for a card in the fold zone.
     *
     * @param activity
     *        The hosting activity
     * @param player
     *        The player
     * @return The layout parameters for a given player
     */
    public final FrameLayout.LayoutParams createFoldLayoutParams(AbstractJallalorActivity activity,
        PlayerController player)
    {
        final Point size = computeFoldCardSize(activity);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, size.y);
        if(player == getNorthPlayer())
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        else if(player == getWestPlayer2())
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        else if(player == getEastPlayer())
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        else if(player == getSouthPlayer())
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        else lp.gravity = -1;
        return lp;
    }

    /**
     * Return the point size of a fold card.
     *
     * @param activity
     *        The hosting activity
     * @return The fold card point size
     */
    public final Point computeFoldCardSize(AbstractJallalorActivity activity)
    {
        final int dimW;
        final int dimH;
        Point size = computeFoldZoneSize(activity);
        final int foldW = size.x;
        final int foldH = size.y;
        boolean landscape = isLandscape();
        // Landscape fits three cards across and two down, portrait two across and three down, both
        // at a 2:3 width-to-height ratio. Example: a portrait 600x400 zone gives dimW 300, dimH
        // 133 and a card of 88x132.
        dimW = foldW / (landscape ? 3 : 2);
        dimH = foldH / (landscape ? 2 : 3);
        int cardW = Math.min(dimW, dimH * 2 / 3);
        int cardH = Math.min(dimH, (cardW * 3) / 2);
        // Branches are tried in order and only the first match applies. A zone width of 0 skips
        // the first two.
        if(getPrefBoolean("showFullFoldCards", false) && foldW != 0)
        {
            cardW = Math.min(cardW, foldW / 2);
            cardH = (3 * cardW) / 2;
        }
        else if(getPrefInt(-1, "foldCardsSize") == -1
            && foldW != 0
            && cardW > foldW * 2 / 3)
        {
            cardW = foldW * 2 / 3;
            cardH = (3 * cardW) / 2;
        }
        else if(getPrefInt(-1, "cardsSize") == -1 && foldH < foldW
            && foldH < 600)
        {
            cardH = (2 * foldH) / 3;
            cardW = (2 * cardH) / 3;
        }
        else if(getPrefInt(-1, "foldCardsSize") != -1)
        {
            cardH = JallalorUtils.dpToPx(Math.min(200, getPrefInt(-1,
                    "foldCardsSize")), activity);
            cardW = (2 * cardH) / 3;
        }
        return new Point(cardW, cardH);
    }

    /**
     * Resize the fold zone to its computed size.
     */
    public final void resizeFoldZone()
    {
        AbstractJallalorActivity activity = getActivity();
        if(activity == null)
            return;
        final View foldZone = findViewByIdSafe(R.id.FoldZone);
        if(foldZone == null)
            return;
        applyTableTheme();
        final Point size = computeFoldZoneSize(activity);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(foldZone.getLayoutParams());
        lp.width = size.x;
        lp.height = size.y;
        lp.gravity = Gravity.CENTER;
        foldZone.setLayoutParams(lp);
    }

    /**
     * Prepare a card for its flipping animation if needed.
     *
     * @param cardView
     *        The card view
     * @param step
     *        The initial step of the animation
     * @param delay
     *        The delay before the start of the animation
     */
    public final void animateFoldCard(final CardView cardView, final int step,
        final int delay)
    {
        // A new immediate start is ignored while a flip cycle runs. Delayed calls always go
        // through, which is how handleMessage keeps the cycle going.
        if((animatingFoldCard && delay == 0) || host == null)
            return;
        animatingFoldCard = true;
        if(delay == 0)
            flipCard(cardView, 0);
        else sendDelayedMessageWithObject(cardView, MSG_SHOW_CARD_BACKSIDE, -1, delay);
        // The highlight goes on at delay and comes off 300 ms later, when MSG_FLIP_CARD arrives
        // with the step.
        sendDelayedMessageWithObject(cardView, MSG_FLIP_CARD, step, delay + 300);
    }

    /**
     * Highlight or restore a card during the flipping animation.
     *
     * @param cardView
     *        The card view to apply animation for
     * @param step
     *        The current step of the animation
     * @return
     *        {@code true} if the animation can continue
     */
    public final boolean flipCard(final CardView cardView, final int step)
    {
        // Ends the cycle and resets animatingFoldCard once the game stops or the cards are hidden.
        if(!isGameRunning() || !isCardsVisible())
        {
            animatingFoldCard = false;
            return false;
        }
        // 255 removes the highlight; any other step applies it.
        if(step == 255)
        {
            cardView.applyColorFilter(CardView.COLOR_HIGHLIGHT, false);
            return true;
        }
        cardView.applyColorFilter(CardView.COLOR_HIGHLIGHT, true);
        return true;
    }

    /**
     * Clear the fold card list.
     *
     * @param foldZone
     *        The zone to clear
     * @param force
     *        {@code true} to force the clear cards command
     */
    public final void clearFoldCards(FrameLayout foldZone, boolean force)
    {
        // Unless forced, the zone is cleared only between folds, when the fold size is 0 or less,
        // or 4 or more.
        if(force || (getGameContext().getCurrentFoldSize() <= 0
            || getGameContext().getCurrentFoldSize() >= 4))
        {
            // Cards are collected first, because removing children while indexing them would skip
            // some.
            final ArrayList<View> cards = new ArrayList<>();
            int count = foldZone.getChildCount();
            for(int i = 0; i < count; i++)
            {
                if(foldZone.getChildAt(i) instanceof CardView)
                    cards.add(foldZone.getChildAt(i));
            }
            for(View v : cards)
            {
                v.clearAnimation();
                foldZone.removeView(v);
            }
            if(foldZone.findViewById(R.id.leaderIcon) != null)
                foldZone.findViewById(R.id.leaderIcon).setVisibility(View.GONE);
        }
    }

    /**
     * Return the fold zone after clearing its cards.
     *
     * @return The fold zone
     */
    public FrameLayout getFoldZone()
    {
        final FrameLayout foldZone = (FrameLayout)findViewByIdSafe(R.id.FoldZone);
        if(foldZone == null)
            return null;
        // Getting the zone always clears it and hides the wait and master buttons.
        clearFoldCards(foldZone, true);
        findViewByIdSafe(R.id.waitForUser).setVisibility(View.GONE);
        findViewByIdSafe(R.id.FullMasterButton).setVisibility(View.GONE);
        return foldZone;
    }

    /**
     * Get the score panel.
     *
     * @return The score panel
     */
    public final ScorePanel getScorePanel()
    {
        return (ScorePanel)findViewByIdSafe(R.id.scoreView);
    }

    /**
     * Add a card to the fold zone and mark it when it leads the fold.
     *
     * @param foldZone
     *        The fold zone
     * @param cardView
     *        The card to add
     * @return The added view
     */
    public final ImageView highlightLeaderCard(ViewGroup foldZone, CardView cardView)
    {
        final AbstractJallalorActivity activity = getActivity();
        if(activity == null)
            return null;
        // The card is added invisible; the caller must make it visible.
        cardView.setVisibility(View.INVISIBLE);
        foldZone.addView(cardView);
        if(getPrefBoolean("hightlightFoldLeaderCard", false))
        {
            Card leader = null;
            // Iterates over a copy of the current fold. leader starts null and is replaced by each
            // card that beats the one held so far.
            for(AdvicedCard c : new ArrayList<AdvicedCardAndPlayer>(
                getGameContext().getCurrentFold()))
            {
                if(JallalorRules.beats(c.card, leader, getGameContext().getTrumpColor()))
                    leader = c.card;
            }
            if(cardView.getCard().equals(leader))
            {
                final android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                // The icon reuses the card's gravity, with 6dp top and right margins.
                lp.gravity = ((android.widget.FrameLayout.LayoutParams)cardView.getLayoutParams()).gravity;
                lp.topMargin = JallalorUtils.dpToPx(6, activity);
                lp.rightMargin = JallalorUtils.dpToPx(6, activity);
                foldZone.findViewById(R.id.leaderIcon).setLayoutParams(lp);
                foldZone.findViewById(R.id.leaderIcon).setVisibility(View.VISIBLE);
                foldZone.findViewById(R.id.leaderIcon).bringToFront();
            }
        }
        return cardView;
    }

    public final TranslateAnimation createWonCardsAnimation(PlayerController player)
    {
        AbstractJallalorActivity activity = getActivity();
        FrameLayout wonCardsBacks = null;
        if(activity != null)
        {
            wonCardsBacks = (FrameLayout)findViewByIdSafe(R.id.foldWonCards);
            if(wonCardsBacks != null)
            {
                // The four backs are built only when fewer than four children exist; after that
                // they are reused and only their image is refreshed. They sit top center, left,
                // right and bottom center.
                if(wonCardsBacks.getChildCount() < 4)
                {
                    wonCardsBacks.removeAllViews();
                    activity.getResources().getDimensionPixelSize(R.dimen.fold_won_cards_back_width);
                    // A back is two thirds of the dimension height, with width at 0.7 of that
                    // height. A 90px dimension gives 60x42.
                    final int height = activity.getResources().getDimensionPixelSize(R.dimen.fold_won_cards_back_height) * 2 / 3;
                    final int width = (int)(height * 0.7f);

                    final ImageView imgView1 = new ImageView(activity);
                    imgView1.setAdjustViewBounds(true);
                    FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(width, height);
                    lp1.gravity = Gravity.CENTER_HORIZONTAL;
                    wonCardsBacks.addView(imgView1, lp1);

                    final ImageView imgView2 = new ImageView(activity);
                    imgView2.setAdjustViewBounds(true);
                    FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(width, height);
                    lp2.gravity = Gravity.CENTER_VERTICAL;
                    wonCardsBacks.addView(imgView2, lp2);

                    final ImageView imgView3 = new ImageView(activity);
                    imgView3.setAdjustViewBounds(true);
                    FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(width, height);
                    lp3.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    wonCardsBacks.addView(imgView3, lp3);

                    final ImageView imgView4 = new ImageView(activity);
                    imgView4.setAdjustViewBounds(true);
                    FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(width, height);
                    lp4.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    wonCardsBacks.addView(imgView4, lp4);
                }
                for(int i = 0; i < wonCardsBacks.getChildCount(); i++)
                {
                    final View c = wonCardsBacks.getChildAt(i);
                    if(c instanceof ImageView)
                    {
                        final ImageView i1 = (ImageView)c;
                        final SharedPreferences prefs2 = prefs;
                        // Reads the prefs field directly rather than through getPrefs. "red" is
                        // passed on as a null theme name.
                        String theme = prefs2.getString("cardBackTheme", "red");
                        if("red".equals(theme))
                            theme = null;
                        i1.setImageResource(ThemeActivity.getDrawableId("cardback", theme));
                    }
                }
            }
        }
        if(wonCardsBacks == null)
            return null;

        final View foldZone = findViewByIdSafe(R.id.FoldZone);
        final int[] sourcePosition1 = new int[2];
        foldZone.getLocationOnScreen(sourcePosition1);
        // Source y is made relative to the carpet. The destination is derived from the same
        // source, so absolute positions cancel out in the shifts.
        if(foldZone.getContext() instanceof Activity)
        {
            final View carpet = ((Activity)foldZone.getContext()).findViewById(R.id.CarpetView);
            final int[] carpetPosition1 = new int[2];
            if(carpet != null)
                carpet.getLocationInWindow(carpetPosition1);
            sourcePosition1[1] -= carpetPosition1[1];
        }
        final int[] destinationPosition1 = new int[2];
        final Point foldZoneSize = computeFoldZoneSize(activity);
        final float cardBackSize[] = new float[] {
            activity.getResources().getDimensionPixelSize(R.dimen.fold_won_cards_back_width),
            activity.getResources().getDimensionPixelSize(R.dimen.fold_won_cards_back_height) };

        destinationPosition1[0] = foldZoneSize.x / 2 + sourcePosition1[0];
        destinationPosition1[1] = foldZoneSize.y / 2 + sourcePosition1[1];
        final float wonZoneShift[] = new float[] { 0, 0 };

        wonCardsBacks.clearAnimation();
        // Shifts are multiples of the back size, as RELATIVE_TO_SELF requires, and come to half
        // the fold zone toward the winner. Example: North, zone height 400, back height 90 gives
        // -200 / 90 = -2.22, so the backs move 200px up. South and East shift positive, North and
        // West negative. Any other player gives no movement.
        if(player == getNorthPlayer())
            wonZoneShift[1] = (sourcePosition1[1] - destinationPosition1[1]) / cardBackSize[1];
        else if(player == getSouthPlayer())
            wonZoneShift[1] = (sourcePosition1[1]
                + foldZoneSize.y - destinationPosition1[1])
                / cardBackSize[1];
        else if(player == getWestPlayer2())
            wonZoneShift[0] = (sourcePosition1[0] - destinationPosition1[0]) / cardBackSize[0];
        else if(player == getEastPlayer())
            wonZoneShift[0] = (sourcePosition1[0]
                + foldZoneSize.x - destinationPosition1[0])
                / cardBackSize[0];
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
            0, TranslateAnimation.RELATIVE_TO_SELF, wonZoneShift[0],
            TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, wonZoneShift[1]);

        final HideOnAnimationEndListener listener = new HideOnAnimationEndListener(0);
        listener.viewRef = new WeakReference<>(activity);
        translateAnimation.setAnimationListener(listener);
        // Duration comes from animationSpeed, 175 ms by default. The listener holds the activity
        // only weakly.
        translateAnimation.setDuration(getPrefInt(175, "animationSpeed"));
        return translateAnimation;
    }

    /**
     * Performs the move animation on a view.
     *
     * @param cardView
     *    The card view
     * @param initialGravity
     *    The initial gravity of the cardView
     * @param targetView
     *    The target view
     * @param targetGravity
     *    The target gravity of the card view
     * @param sourceBounds
     *    The source view bounds
     * @param destinationBounds
     *    The destination view bounds
     * @return The built animation
     */
    public final CardMoveAnimation createCardAnimation(CardView cardView, int initialGravity, CardView targetView,
        int targetGravity, int[] sourceBounds, int[] destinationBounds)
    {
        // The larger of the two views is used, so both gravities are measured with the same size.
        final int toWidth = Math.max(((View)cardView).getWidth(),
            ((View)targetView).getWidth());
        final int toHeight = Math.max(((View)cardView).getHeight(),
            ((View)targetView).getHeight());
        final int[] computedOffset = computeOffset(targetGravity & Gravity.HORIZONTAL_GRAVITY_MASK,
            targetGravity & Gravity.VERTICAL_GRAVITY_MASK, toWidth, toHeight, sourceBounds,
            destinationBounds);
        final int[] computedOffset2 = computeOffset(initialGravity & Gravity.HORIZONTAL_GRAVITY_MASK,
            initialGravity & Gravity.VERTICAL_GRAVITY_MASK,
            toWidth, toHeight, sourceBounds, destinationBounds);
        // The shift is the initial position minus the target position within the same bounds, plus
        // one pixel.
        final int shiftX = computedOffset2[0] + 1 - computedOffset[0];
        final int shiftY = computedOffset2[1] + 1 - computedOffset[1];

        CardMoveAnimation animation = new CardMoveAnimation(getGameSpeed(), shiftX, shiftY);
        animation.setInterpolator(getActivity(),
            android.R.anim.accelerate_interpolator);
        return animation;
    }

    /**
     * Get the x-y offset for the given parameters.
     *
     * @param hGravity
     *        The horizontal gravity
     * @param vGravity
     *        The vertical gravity
     * @param width
     *        The view width
     * @param height
     *        The view height
     * @param sourceBounds
     *        The source view bounds
     * @param destinationBounds
     *        The destination view bounds
     * @return The computed offset [x, y]
     */
    public static int[] computeOffset(int hGravity, int vGravity, final int width, int height,
        int[] sourceBounds, int[] destinationBounds)
    {
        // sourceBounds is the origin, and destinationBounds holds the width and height. The view
        // is placed inside them by gravity. Example: x 100, width 400, view 80 gives 260 centered,
        // 420 right, 100 otherwise. Any horizontal gravity other than CENTER_HORIZONTAL or RIGHT,
        // START and END included, is treated as left.
        int[] offset = new int[2];
        if(vGravity == Gravity.CENTER_VERTICAL)
            offset[1] = sourceBounds[1] + destinationBounds[1] / 2 - height / 2;
        else if(vGravity == Gravity.BOTTOM)
            offset[1] = sourceBounds[1] + destinationBounds[1] - height;
        else offset[1] = sourceBounds[1];

        if(hGravity == Gravity.CENTER_HORIZONTAL)
            offset[0] = sourceBounds[0] + destinationBounds[0] / 2 - width / 2;
        else if(hGravity == Gravity.RIGHT)
            offset[0] = sourceBounds[0] + destinationBounds[0] - width;
        else offset[0] = sourceBounds[0];

        return offset;
    }

    /**
     * Refresh the state of the view.
     */
    public void refreshState()
    {
        if(getGameCtrl() != null)
            getGameCtrl().getClass();
        else getGameContext().getJallalorThreshold();
    }

    /**
     * Update the trump view display
     *
     * @param color
     *        The new color to display
     */
    public abstract void updateTrumpView(int color);

    /**
     * Return the computed width and height of the zone used by fold cards, the
     * card size should fit into this.
     *
     * @param activity
     *        The hosting activity
     * @return A Point containing the width and height allowed to fit all fold
     *         cards
     */
    public final Point computeFoldZoneSize(Activity activity)
    {
        // Without a fold zone view the result is 0x0, which computeFoldCardSize checks for.
        if(findViewByIdSafe(R.id.FoldZone) == null)
            return new Point(0, 0);
        final int foldH = findViewByIdSafe(R.id.FoldZone).getHeight();
        final int cvHeightWeight = activity.getResources().getInteger(R.integer.center_zone_weight);
        final int cvWeightSum = activity.getResources().getInteger(R.integer.carpet_view_weightsum);
        final Point displaySize = ViewCompatHelper.getDisplaySize(activity.getWindowManager().getDefaultDisplay());
        final int screenWidth = displaySize.x;
        final int screenHeight = displaySize.y;
        final int cvHeight;
        // Before the first layout the height is 0, so it is estimated from the screen. Take the
        // screen height, subtract 20px when fullscreen is set, subtract 20dp, then scale by
        // center_zone_weight / carpet_view_weightsum. Example: 1920px, not fullscreen, 20dp =
        // 60px, weights 2 and 5 give (1920 - 60) * 2 / 5 = 744.
        if(foldH <= 0)
        {
            final int statusBarSize = getPrefBoolean("fullscreen", false) ? 20 : 0;
            cvHeight = (screenHeight - statusBarSize - JallalorUtils.dpToPx(20, activity)) * cvHeightWeight
                / cvWeightSum;
        }
        else cvHeight = foldH;
        // The West zone width is used for both side zones. Before layout, ew_zone_width is used
        // instead. Example: screen 1080 with sides of 200 gives 680.
        final int e_W_width = findViewByIdSafe(R.id.WestPlayerZone).getWidth();
        final int ewWidth;
        if(e_W_width > 0)
            ewWidth = e_W_width;
        else ewWidth = activity.getResources().getDimensionPixelSize(R.dimen.ew_zone_width);
        return new Point(screenWidth - ewWidth * 2, cvHeight);
    }

    /**
     * Clear the resources used by the given hand
     *
     * @param viewId
     *        The id to find the view to clear for
     */
    public final void clearHiddenHand(int viewId)
    {
        final HiddenHandView view = (HiddenHandView)findViewByIdSafe(viewId);
        if(view != null)
        {
            // Drops the view's references, so it no longer holds the player, prefs and drawing
            // objects.
            view.prefs = null;
            view.player = null;
            view.matrix = null;
            view.paint = null;
        }
    }

    /**
     * Switch the rabbit cam mode of the hidden hands.
     *
     * @param enabled
     *        {@code true} to enable the mode
     */
    public final void setHiddenHandsRabbitCam(boolean enabled)
    {
        final HiddenHandView west = (HiddenHandView)findViewByIdSafe(R.id.cardsWest);
        if(west != null)
        {
            west.setRabbitCamMode(enabled);
            west.invalidate();
        }
        final HiddenHandView east = (HiddenHandView)findViewByIdSafe(R.id.cardsEast);
        if(east != null)
        {
            east.setRabbitCamMode(enabled);
            east.invalidate();
        }
        final HiddenHandView north = (HiddenHandView)findViewByIdSafe(R.id.cardsNorth);
        if(north != null)
        {
            north.setRabbitCamMode(enabled);
            north.invalidate();
        }
    }

    public final void highlightPlayableCards(ViewGroup playerZone)
    {
        final LinkedList<CardView> playable = new LinkedList<>();
        int numChild = playerZone.getChildCount();
        final ArrayList<Card> cards = JallalorRules.legalCardsToPlay(
            ((AbstractPlayerCtrl)getSouthPlayer()).getPlayer().hand,
            getGameContext().getCurrentFoldCards(),
            getGameContext().getTrumpColor(),
            getGameContext().getGameRules());
        final boolean highlightCards = getPrefBoolean("highlightCards", true);
        boolean addedFirst = false;
        // highlightedCards is rebuilt on each call; bringFoldCardsToFront later raises these
        // cards.
        highlightedCards.clear();
        for(int i = 0; i < numChild; i++)
        {
            final View child = playerZone.getChildAt(i);
            if(!(child instanceof CardView)
                || child.getVisibility() == View.GONE)
                continue;
            final CardView c = (CardView)child;
            // With highlightCards off, every visible card is listed and none is greyed or moved.
            // Playable cards are still made clickable.
            if(!highlightCards)
                highlightedCards.add(c);
            if(cards.contains(c.getCard()))
            {
                playable.add(c);
                addedFirst = true;
            }
            else
            {
                if(highlightCards)
                {
                    c.applyColorFilter(CardView.COLOR_GREY, true);
                    if(c.getLayoutParams() instanceof JallalorCardLayoutParams)
                    {
                        final JallalorCardLayoutParams lp = (JallalorCardLayoutParams)c.getLayoutParams();
                        // Unplayable cards drop 10px below their base top margin. Once a playable
                        // card has appeared earlier in child order, they also take the slotIndex -
                        // slotCount left margin.
                        lp.topMargin = lp.slotY + 10 + lp.slotX;
                        if(addedFirst)
                            lp.leftMargin = lp.slotIndex - lp.slotCount;
                        c.setLayoutParams(lp);
                    }
                }
            }
        }
        final boolean hasTouchscreen = app.jallalor.util.JallalorUtils.hasTouchscreen(getActivity());
        boolean requestedFocus = false;
        // Playable views are handled in a separate loop because bringToFront reorders children,
        // which would break the index loop above.
        for(CardView c : playable)
        {
            c.setClickable(true);
            if(highlightCards)
            {
                highlightedCards.add(c);
                c.bringToFront();
                if(c.getLayoutParams() instanceof JallalorCardLayoutParams)
                {
                    final JallalorCardLayoutParams lp = (JallalorCardLayoutParams)c.getLayoutParams();
                    lp.topMargin = lp.slotY + lp.slotX;
                    c.setLayoutParams(lp);
                }
            }
            // Without a touchscreen, the first playable card takes focus and every playable card
            // becomes focusable.
            if(!hasTouchscreen && !requestedFocus)
            {
                c.requestFocus();
                requestedFocus = true;
            }
            if(!hasTouchscreen)
                c.setFocusable(true);
            // setImageAlpha exists from API 16. On older platforms setAlpha(int) is called by
            // reflection. Catching Throwable also covers NoSuchMethodError.
            try
            {
                c.setImageAlpha(255);
            }
            catch(Throwable e)
            {
                ViewCompatHelper.callViewMethod(c, "setAlpha",
                    new Class[] { int.class },
                    new Object[] { Integer.valueOf(255) });
            }
            c.applyColorFilter(CardView.COLOR_GREY, false);
        }
    }

    /**
     * Add a default click listener to the given ImageView
     *
     * @param view
     *        The view to add the listener to
     * @param addClickListener
     *        {@code true} if the view should be accepting this click listener
     */
    public final void setClickListenerEnabled(ImageView view, boolean addClickListener)
    {
        if(addClickListener)
        {
            view.setClickable(true);
            // The dispatcher holds this view only weakly.
            ClickDispatcher listener = new ClickDispatcher(2);
            listener.target = new WeakReference<>(this);
            view.setOnClickListener(listener);
        }
        else
        {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    /**
     * Show the icon that specifies who is taking the current game between the
     * four players.
     *
     * @param id
     *        The id of the player that is taking
     * @param resId
     *        The id of the resource to display on the current player
     */
    public void showTakerIcon(int id, int resId)
    {
        // Once the North icon exists, all four taker icons are expected to exist.
        if(findViewByIdSafe(R.id.takerNorth) != null)
        {
            final ImageView[] icons = new ImageView[] {
                (ImageView)findViewByIdSafe(R.id.takerNorth),
                (ImageView)findViewByIdSafe(R.id.takerSouth),
                (ImageView)findViewByIdSafe(R.id.takerWest),
                (ImageView)findViewByIdSafe(R.id.takerEast) };
            for(ImageView icon : icons)
            {
                if(icon.getId() == id)
                {
                    icon.setImageResource(resId);
                    icon.setVisibility(View.VISIBLE);
                    // The taker's icon is clickable only while a turned card is set.
                    setClickListenerEnabled(icon,
                            getGameContext() != null && getGameContext().turnedCard != null);
                }
                else
                {
                    icon.setVisibility(View.INVISIBLE);
                    setClickListenerEnabled(icon, false);
                }
            }
        }
    }

    public void sortAndLayoutHand(boolean addClickListener)
    {
        ViewGroup playerZone = (ViewGroup)findViewByIdSafe(R.id.SouthPlayerPlayingZone);
        if(playerZone == null)
            return;
        final LinkedList<CardView> cardViews = new LinkedList<>();
        // Sorts the existing visible views instead of rebuilding them, so views and their
        // listeners are kept.
        for(int i = 0, numChild = playerZone.getChildCount(); i < numChild; i++)
        {
            View view = playerZone.getChildAt(i);
            if(view instanceof CardView && view.getVisibility() != View.GONE)
                cardViews.add((CardView)view);
        }
        final int crossProductStatus = getHandTrumpPosition();
        // cardComparator is used unless trump is in 0..3 and the hand trump position is 1 or 2.
        Comparator cvc = cardComparator;
        if(getGameContext().getTrumpColor() != -1
            && getGameContext().getTrumpColor() < 4
            && crossProductStatus == 1)
        {
            final Player player = ((AbstractPlayerCtrl)getSouthPlayer()).getPlayer();
            final int trump = getGameContext().getTrumpColor();
            final boolean dontMoveCards = getPrefBoolean("dontMoveCardsDuringGame", false);
            if(trump == -1)
            {
                ((AbstractPlayerCtrl)getSouthPlayer()).updateColorIndex(true);
                Collections.sort(player.hand, ((AbstractPlayerCtrl)getSouthPlayer())
                    .getCardComparator());
            }
            else
            {
                final CardViewComparator comparator = new CardViewComparator();
                cvc = comparator;
                comparator.handRef = new WeakReference<>(this);
                comparator.playerRef = new WeakReference<>(player);
                comparator.position = trump;
                comparator.descending = dontMoveCards;
            }
            Collections.sort(cardViews, cvc);
        }
        else if(getGameContext().getTrumpColor() != -1
            && getGameContext().getTrumpColor() < 4
            && crossProductStatus == 2)
        {
            final Player player = ((AbstractPlayerCtrl)getSouthPlayer()).getPlayer();
            final int trump = getGameContext().getTrumpColor();
            final boolean dontMoveCards = getPrefBoolean("dontMoveCardsDuringGame", false);
            if(trump == -1)
            {
                ((AbstractPlayerCtrl)getSouthPlayer()).updateColorIndex(true);
                Collections.sort(player.hand, ((AbstractPlayerCtrl)getSouthPlayer())
                    .getCardComparator());
            }
            else
            {
                cvc = new CardViewComparator(this, player, trump, dontMoveCards);
            }
            Collections.sort(cardViews, cvc);
        }
        else
        {
            Collections.sort(cardViews, cvc);
        }
        final HandLayout layout = new HandLayout();
        layout.layout(getActivity(), this, playerZone, ((AbstractPlayerCtrl)getSouthPlayer())
            .getPlayer().hand.size());
        float c = 0;
        for(CardView cardView : cardViews)
        {
            cardView.setLayoutParams(createCardLayoutParams(getSouthPlayer(), layout, c));
            applyCardRotation(cardView);
            // Raising cards in sorted order makes later cards draw over earlier ones.
            cardView.bringToFront();
            cardView.setClickable(addClickListener);
            // Disabling also removes focus, the grey filter and any lowering applied by
            // highlightPlayableCards.
            if(!addClickListener)
            {
                if(!app.jallalor.util.JallalorUtils.hasTouchscreen(getActivity()))
                    cardView.setFocusable(false);
                cardView.clearFocus();
                cardView.applyColorFilter(CardView.COLOR_GREY, false);
                if(cardView.getLayoutParams() instanceof JallalorCardLayoutParams)
                {
                    final JallalorCardLayoutParams lp = (JallalorCardLayoutParams)cardView.getLayoutParams();
                    lp.topMargin = lp.slotY + lp.slotX;
                    cardView.setLayoutParams(lp);
                }
            }
            c++;
        }
        playerZone.invalidate();
    }

    /**
     * Apply the rotation of its layout parameters to the given card.
     *
     * @param cardView
     *        The card to rotate
     */
    public final void applyCardRotation(CardView cardView)
    {
        final android.widget.FrameLayout.LayoutParams lp =
            (android.widget.FrameLayout.LayoutParams)cardView.getLayoutParams();
        // With vertical cards nothing is applied, and any earlier rotation stays as it was.
        if(!getPrefBoolean("showVerticalCards", false) && lp instanceof JallalorCardLayoutParams)
        {
            final float rotation = ((JallalorCardLayoutParams)lp).rotation;
            if(setRotationMethod != null)
            {
                try
                {
                    setRotationMethod.invoke(cardView, Float.valueOf(rotation));
                }
                catch(Exception e)
                {
                    Log.e("Jallalor", "Problem with rotate method", e);
                }
                return;
            }
            // A zero-duration animation with fillAfter holds the angle, pivoting on the card
            // center.
            Animation anim = new RotateAnimation(rotation, rotation,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setFillAfter(true);
            anim.setDuration(0);
            cardView.startAnimation(anim);
        }
    }

    public final void updateDealerMarkers(PlayerController dealer, PlayerController south,
            PlayerController north, PlayerController east, PlayerController west)
    {
        // Once the North marker exists, all four dealer markers are expected to exist.
        if(findViewByIdSafe(R.id.dealerNorth) == null)
            return;
        findViewByIdSafe(R.id.dealerNorth).setVisibility(
            (dealer == north ? View.VISIBLE : View.INVISIBLE));
        findViewByIdSafe(R.id.dealerSouth).setVisibility(
            (dealer == south ? View.VISIBLE : View.INVISIBLE));
        findViewByIdSafe(R.id.dealerWest).setVisibility(
            (dealer == west ? View.VISIBLE : View.INVISIBLE));
        findViewByIdSafe(R.id.dealerEast).setVisibility(
            (dealer == east ? View.VISIBLE : View.INVISIBLE));
    }

    /**
     * Refresh the hidden hands if they changed.
     *
     * @param pos
     *        -1 for all views, or the corresponding position of the hand to refresh
     */
    public final void resetHiddenHands(final int pos)
    {
        if(!isGameRunning())
            return;
        // pos 1 is West, 3 is East, 0 is North and -1 is all. Any other value refreshes nothing.
        if((pos == 1 || pos == -1)
            && findViewByIdSafe(R.id.cardsWest) != null)
            ((HiddenHandView)findViewByIdSafe(R.id.cardsWest)).invalidateIfChanged();
        if((pos == 3 || pos == -1)
            && findViewByIdSafe(R.id.cardsEast) != null)
            ((HiddenHandView)findViewByIdSafe(R.id.cardsEast)).invalidateIfChanged();
        if((pos == 0 || pos == -1)
            && findViewByIdSafe(R.id.cardsNorth) != null)
            ((HiddenHandView)findViewByIdSafe(R.id.cardsNorth)).invalidateIfChanged();
    }

    /**
     * Start the animation of a progress bar for the time available for the
     * user to chose to play.
     *
     * @param bar
     *        The progress bar
     * @param totalTime
     *        The displayed total time
     */
    public final void startProgressBar(ProgressBar bar, int totalTime)
    {
        if(bar == null)
            return;
        // Max is totalTime * speedFactor. The first tick comes after 500 ms, later ones every 1000
        // ms.
        bar.setMax(speedFactor * totalTime);
        bar.setProgress(0);
        bar.setVisibility(View.VISIBLE);
        sendDelayedMessageWithObject(bar, MSG_UPDATE_GAME_PROGRESS, totalTime, 500);
    }

    /**
     * Update the current round score display.
     */
    public final void updateCurrentScore()
    {
        final TextView nsScore = (TextView)findViewByIdSafe(R.id.currentNSScore);
        final TextView ewScore = (TextView)findViewByIdSafe(R.id.currentEWScore);
        final boolean showTotalScore = getPrefBoolean("showTotalScore", true);
        // The total score bar and the last fold view are shown alternately, never together.
        if(!showTotalScore)
        {
            final View totalScoreBar = findViewByIdSafe(R.id.totalScoreBar);
            if(totalScoreBar != null)
                totalScoreBar.setVisibility(View.GONE);
            final View lastFold = findViewByIdSafe(R.id.lastFold);
            if(lastFold != null)
                lastFold.setVisibility(View.VISIBLE);
        }
        else
        {
            final View totalScoreBar = findViewByIdSafe(R.id.totalScoreBar);
            if(totalScoreBar != null)
                totalScoreBar.setVisibility(View.VISIBLE);
            final View lastFold = findViewByIdSafe(R.id.lastFold);
            if(lastFold != null)
                lastFold.setVisibility(View.GONE);
        }
        if(nsScore == null || ewScore == null || findViewByIdSafe(R.id.currentScore) == null)
            return;
        if(!getPrefBoolean("showCurrentScore", true))
        {
            findViewByIdSafe(R.id.currentScore).setVisibility(View.GONE);
            return;
        }
        findViewByIdSafe(R.id.currentScore).setVisibility(View.VISIBLE);
        final View parent = (ViewGroup)findViewByIdSafe(R.id.currentScore).getParent();
        if(parent != null)
            parent.forceLayout();
        // Jallalor counts only when passWithJallalor is set and one of these holds: pass-with-more,
        // threshold 1, announcements, or a taker from this team. With no taker the score shows 0.
        final int nsJallalor = getGameContext().getGameRules().isPassWithJallalor()
            && (getGameContext().getGameRules().isShouldPassWithMoreThanOpponent()
                || getGameContext().getJallalorThreshold() == 1
                || getGameContext().getGameRules().isAnnouncements()
                || getGameContext().getTaker() == getNorthPlayer()
                || getGameContext().getTaker() == getSouthPlayer())
            ? getGameContext().getNorthSouthJallalorCount() : 0;
        final int nsAnnouncements = getGameContext().getGameRules().isAnnouncements()
            ? getGameContext().getNorthSouthAnnouncementPoints() : 0;
        nsScore.setText(Integer.toString(getGameContext().getTaker() == null ? 0
            : computeScore(getGameContext().northCards, getGameContext().southCards, nsAnnouncements,
                nsJallalor, getGameContext().isLastFoldWonByNorthSouth())));
        final int ewJallalor = getGameContext().getGameRules().isPassWithJallalor()
            && (getGameContext().getGameRules().isShouldPassWithMoreThanOpponent()
                || getGameContext().getJallalorThreshold() == 1
                || getGameContext().getGameRules().isAnnouncements()
                || getGameContext().getTaker() == getEastPlayer()
                || getGameContext().getTaker() == getWestPlayer2())
            ? getGameContext().getEastWestJallalorCount() : 0;
        final int ewAnnouncements = getGameContext().getGameRules().isAnnouncements()
            ? getGameContext().getEastWestAnnouncementPoints() : 0;
        ewScore.setText(Integer.toString(getGameContext().getTaker() != null
            ? computeScore(getGameContext().eastCards, getGameContext().westCards, ewAnnouncements,
                ewJallalor, !getGameContext().isLastFoldWonByNorthSouth())
            : 0));
    }

    /**
     * Compute the current score of a team.
     *
     * @param firstCards
     *        The cards won by the first player of the team
     * @param secondCards
     *        The cards won by the second player of the team
     * @param announcements
     *        The announcement points
     * @param jallalorCount
     *        The number of belotes
     * @param lastFold
     *        {@code true} if the team won the last fold
     * @return The team score
     */
    public final int computeScore(LinkedList firstCards, LinkedList secondCards, int announcements,
        int jallalorCount, boolean lastFold)
    {
        final GameContext context = getGameContext();
        if(context == null)
            return 0;
        final ArrayList cards = new ArrayList<>(firstCards);
        cards.addAll(secondCards);
        // 20 per jallalor, plus card points, plus 10 for the last fold once 8 folds are counted.
        // Example: one jallalor, 95 card points and the last fold give 125. Announcements are added
        // only when both rules allow it.
        final int score = jallalorCount * 20
            + PointManager.computeCardPoints(context, cards, context.getTrumpColor(), false)
            + (context.getFoldCount() == 8 && lastFold ? 10 : 0);
        return context.getGameRules().isAnnouncementCountToPass() && context.getGameRules().isAnnouncements()
            ? score + announcements : score;
    }

    /**
     * Update the total score display.
     */
    public final void updateTotalScore()
    {
        final TextView nsScore = (TextView)findViewByIdSafe(R.id.totalNSScore);
        final TextView ewScore = (TextView)findViewByIdSafe(R.id.totalEWScore);
        if(nsScore == null || ewScore == null)
            return;
        // At fold 0 the current score is refreshed as well.
        if(getGameContext().getFoldCount() == 0)
            updateCurrentScore();
        int nsTotal = getPointManager().getNorthSouthScore();
        int ewTotal = getPointManager().getEastWestScore();
        // After a complete round, that round's rounded points are subtracted, so the totals shown
        // are those from before it.
        if(getGameContext().isRoundComplete() && !getPointManager().getRounds().isEmpty())
        {
            final GameRound round = getPointManager().getLastRound();
            nsTotal -= round.getNorthSouthTeamRoundedPoints();
            ewTotal -= round.getEastWestTeamRoundedPoints();
        }
        nsScore.setText(Integer.toString(nsTotal));
        ewScore.setText(Integer.toString(ewTotal));
        nsScore.setVisibility(View.VISIBLE);
        ewScore.setVisibility(View.VISIBLE);
    }

    /**
     * Get the game speed in milliseconds.
     *
     * @return The current game speed
     */
    public int getGameSpeed()
    {
        return getPrefInt(500, "gameSpeed");
    }

    /**
     * Get the trump choice speed.
     *
     * @return The trump choice speed
     */
    public final int getTrumpChoiceSpeed()
    {
        final int trumpChoiceSpeed = getPrefInt(500, "trumpChoiceSpeed");
        return trumpChoiceSpeed;
    }

    public final boolean getPrefBoolean(String name, boolean defValue)
    {
        try
        {
            // A stored value of the wrong type returns defValue instead of throwing.
            return getPrefs().getBoolean(name, defValue);
        }
        catch(Exception e)
        {
            return defValue;
        }
    }

    /**
     * The default comes first, the reverse of getPrefBoolean. Values are stored as strings and
     * parsed; a missing, non-numeric or non-string value gives the default.
     */
    public final int getPrefInt(int defValue, String key)
    {
        try
        {
            return Integer.parseInt(getPrefs().getString(key, defValue + ""));
        }
        catch(Exception e)
        {
            return defValue;
        }
    }

    // Other names that callers use for members of this class.
    public void startWaitProgress(ProgressBar bar, int totalTime) {
        startProgressBar(bar, totalTime);
    }

    public boolean useFourColours() {
        return isFourColours();
    }
}
