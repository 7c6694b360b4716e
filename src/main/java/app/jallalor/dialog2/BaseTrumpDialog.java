/*
 * Builds the in-game dialog in which the local player picks a trump suit, all trumps or no trumps,
 * or passes. The constructor chooses the layout from the game rules and records the turn mode.
 * populate then sets the title, shows the turned card and the list of earlier takers, and wires
 * each allowed choice button to a SocialLinkClickListener carrying its choice code. It also hides
 * the other buttons and sizes the button bar from a running count. The help view asks the south
 * player's AI for a choice and schedules a press on the button found through TRUMP_BUTTON_IDS.
 * Dismissing, touching outside and asking for help each call onGameEnded on the game view, and
 * handleDismiss releases the views and controller the dialog holds.
 */
package app.jallalor.dialog2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapter.TextSizeAdapter;
import app.jallalor.platform.OptionsUtils;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorUtils;
import ai.rules.JallalorRules;

import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.TakerHistory;
import com.valtavik.jallalor.view.CardView;
import com.valtavik.library.view.SocialLinkClickListener;
import com.jallalor.base.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseTrumpDialog extends JallalorDialog implements View.OnClickListener {
    /**
     * Indexed by choice code: 0 to 3 are the four suit buttons, 4 is all trumps, 5 is no trumps
     * and 6 is the pass button. handleHelpToPlay looks up the advised code here, so the order must
     * match the codes given to each SocialLinkClickListener in populate.
     */
    public static final int[] TRUMP_BUTTON_IDS = {R.id.buttonSquare, R.id.buttonSpade, R.id.buttonHeart, R.id.buttonClover, R.id.buttonAllTrumps, R.id.buttonNoTrumps, R.id.buttonNone};
    /**
     * Both mode flags come from the constructor's int: 1 sets allTrumpsAndNoTrumps, 2 sets
     * allTrumpsOnly, and any other value leaves both false. In either mode the four suit buttons
     * end up hidden.
     */
    public boolean allTrumpsAndNoTrumps;
    public boolean allTrumpsOnly;
    /**
     * In a cow turn the pass button is hidden and cancelling asks the controller for a suit
     * instead of passing. The turned suit also stays offered unless the rules are in cow mode.
     */
    public boolean isCowTurn;
    /**
     * Consulted only by handleCancel in a cow turn; it is set to null in handleDismiss and is
     * never set by the second constructor.
     */
    public PlayerController playerCtrl;
    /**
     * Receives the controller's askInt answer when a cow turn is cancelled, just before tryStart
     * runs.
     */
    public int selectedSuit;
    /**
     * Both view fields are filled during populate and cleared by handleDismiss after their
     * listeners and adapter are detached.
     */
    public ListView takerListView;
    public CardView turnedCardView;

    /**
     * The layout depends on whether the rules allow only the classic second turn. The int is the
     * mode code read into the two mode flags, and z marks a cow turn.
     */
    public BaseTrumpDialog(JallalorGameView jallalorGameView, PlayerController playerController, int i, boolean z) {
        super(jallalorGameView, jallalorGameView.getGameRules().isClassicOnlySecondTurn() ? R.layout.ingame_dialog_trump_secondturn_only : R.layout.ingame_dialog_trump_secondturn);
        this.playerCtrl = playerController;
        this.allTrumpsOnly = i == 2;
        this.allTrumpsAndNoTrumps = i == 1;
        this.isCowTurn = z;
        setDimAlpha(240);
    }

    @Override // app.jallalor.dialog2.JallalorDialog
    public final void populate(int i) {
        int i2;
        int i3;
        JallalorGameView game = getGameView();
        // Without a game view or a game context the dialog is left as inflated.
        if (game != null) {
            GameContext gameContext = getGameContext();
            if (gameContext != null) {
                Card card2 = gameContext.turnedCard;
                // With no turned card the dialog is filled only under the classic-only-second-turn
                // rule. The turned card view is then removed below and no suit is excluded.
                if (card2 != null || gameContext.getGameRules().isClassicOnlySecondTurn()) {
                    setTitle(R.string.askTake);
                    TextView textView = (TextView) findViewById(R.id.firstPlayerText);
                    if (textView != null) {
                        textView.setText(getContext().getString(R.string.firstPlayerInfo, getPlayerNameOf(game.getWestPlayer())));
                    }
                    TextView textView2 = (TextView) findViewById(R.id.title);
                    if (textView2 != null) {
                        // The title is chosen in priority order: the classic-only-second-turn
                        // rule, then all trumps with no trumps, then all trumps only, then a cow
                        // turn (cow-mode title or third-turn title, by the rules), and the
                        // second-turn title otherwise.
                        if (gameContext.getGameRules().isClassicOnlySecondTurn()) {
                            textView2.setText(R.string.onlySecondTurnTitle);
                        } else if (this.allTrumpsAndNoTrumps) {
                            textView2.setText(R.string.allTrumpNoTrumpTurnTitle);
                        } else if (this.allTrumpsOnly) {
                            textView2.setText(R.string.allTrumpTurnTitle);
                        } else if (this.isCowTurn) {
                            if (gameContext.getGameRules().isCowMode()) {
                                textView2.setText(R.string.cowModeTitle);
                            } else {
                                textView2.setText(R.string.thirdTurnTitle);
                            }
                        } else {
                            textView2.setText(R.string.secondTurnTitle);
                        }
                    }
                    // With help enabled (the preference defaults to true) and a dialog that cannot
                    // be cancelled, the waitForUser view is shown and its click reaches
                    // handleHelpToPlay through onClick. A cancelable dialog hides that view and
                    // runs the progress bar instead. With help off and no cancel, neither branch
                    // runs.
                    if (game.getPrefBoolean("activateHelp", true) && !this.cancelable) {
                        View findViewById = findViewById(R.id.waitForUser);
                        if (findViewById != null) {
                            findViewById.setVisibility(0);
                            findViewById.setOnClickListener(this);
                        }
                    } else if (this.cancelable) {
                        View findViewById2 = findViewById(R.id.waitForUser);
                        if (findViewById2 != null) {
                            findViewById2.setVisibility(8);
                        }
                        game.startProgressBar((ProgressBar) findViewById(R.id.userWaitProgress), i);
                    }
                    // The turned card is shown as a non-clickable image; with no turned card its
                    // view is removed from the layout (GONE).
                    this.turnedCardView = (CardView) findViewById(R.id.turnedCard);
                    if (this.turnedCardView != null) {
                        if (card2 != null) {
                            this.turnedCardView.setClickable(false);
                            this.turnedCardView.setImageResource(game.getCardDrawable(card2, 0, 0));
                        } else {
                            this.turnedCardView.setVisibility(8);
                        }
                    }
                    // Without a taker, the history list and its separator are removed. Otherwise
                    // each entry of the selected trump list becomes one row.
                    if (gameContext.getTaker() == null) {
                        findViewById(R.id.takerList).setVisibility(8);
                        findViewById(R.id.secondSeparator).setVisibility(8);
                    } else {
                        this.takerListView = (ListView) findViewById(R.id.takerList);
                        // Each row map holds takerText and takerColor, the latter a drawable id as
                        // a string; the keys match the from array given to the adapter below.
                        ArrayList arrayList = new ArrayList();
                        List<TakerHistory> selectedTrumpList = gameContext.getSelectedTrumpList();
                        boolean isFourColours = game.isFourColours();
                        for (TakerHistory takerHistory : selectedTrumpList) {
                            HashMap hashMap = new HashMap();
                            getContext();
                            // The cast assumes every taker recorded in the history is an
                            // AbstractPlayerCtrl; any other controller type would throw
                            // ClassCastException here.
                            hashMap.put("takerText", getContext().getString(R.string.takerText, OptionsUtils.getPlayerName(((AbstractPlayerCtrl) takerHistory.getTaker()).getPlayer(), game)));
                            hashMap.put("takerColor", String.valueOf(JallalorUtils.getSuitDrawable(takerHistory.getTrumpColor(), isFourColours)));
                            arrayList.add(hashMap);
                        }
                        // Row text size is 13 only when isArchosLandscape holds without a wide
                        // layout, and -1 otherwise.
                        int i4 = (!isArchosLandscape(game) || game.hasWideLayout()) ? -1 : 13;
                        TextSizeAdapter textSizeAdapter = new TextSizeAdapter(getContext(), arrayList, R.layout.takerhistoryitem, new String[]{"takerText", "takerColor"}, new int[]{R.id.takerText, R.id.takerColor});
                        textSizeAdapter.textSize = i4;
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.takerListView.getLayoutParams();
                        // The list is sized to show at most a fixed number of rows: 5 rows of 30
                        // dp on tablets, 2 rows of 22 dp in compact landscape, and otherwise 3
                        // (landscape) or 4 (portrait) rows of 22 dp. For example, 6 takers on a
                        // portrait phone give min(4, 6) * 22 = 88 dp, and a single taker gives 22
                        // dp.
                        if (game.isTablet()) {
                            marginLayoutParams.height = JallalorUtils.dpToPx((Math.min(5, arrayList.size()) * 30) + 0, getContext());
                        } else if (!isCompactLandscape(game)) {
                            int i5 = isLandscape() ? 3 : 4;
                            Context context = getContext();
                            marginLayoutParams.height = JallalorUtils.dpToPx((Math.min(i5, arrayList.size()) * 22) + 0, context);
                        } else {
                            marginLayoutParams.height = JallalorUtils.dpToPx((Math.min(2, arrayList.size()) * 22) + 0, getContext());
                        }
                        this.takerListView.setLayoutParams(marginLayoutParams);
                        this.takerListView.setAdapter(textSizeAdapter);
                        this.takerListView.setVisibility(0);
                        findViewById(R.id.secondSeparator).setVisibility(0);
                        // Selecting the last row scrolls the list to the end of the history.
                        this.takerListView.setSelection(textSizeAdapter.getCount() - 1);
                    }
                    // The turned card's color is its suit here; -1 when there is no card, so no
                    // suit is excluded.
                    Card card3 = gameContext.turnedCard;
                    if (card3 != null) {
                        i2 = card3.color;
                    } else {
                        i2 = -1;
                    }
                    // i3 counts the buttons enabled below and becomes the button bar's weight sum.
                    // A suit button is enabled unless it is the turned suit outside a cow turn, or
                    // an all-trumps mode is active. Enabling means a listener with the suit's
                    // code, an opaque background and the suit drawable for the current colour
                    // setting. For example, in a second turn with turned suit 2, square, spade and
                    // clover are enabled and i3 reaches 3 before the extra buttons.
                    boolean isFourColours2 = game.isFourColours();
                    if (!this.isCowTurn && i2 == 0) {
                        i3 = 0;
                    } else if (this.allTrumpsAndNoTrumps || this.allTrumpsOnly) {
                        i3 = 0;
                    } else {
                        findViewById(R.id.buttonSquare).setOnClickListener(new SocialLinkClickListener(this, 0));
                        JallalorUtils.makeBackgroundOpaque(findViewById(R.id.buttonSquare));
                        ((ImageButton) findViewById(R.id.buttonSquare)).setImageResource(JallalorUtils.getSuitDrawable(0, isFourColours2));
                        i3 = 1;
                    }
                    if ((this.isCowTurn || i2 != 1) && !this.allTrumpsAndNoTrumps && !this.allTrumpsOnly) {
                        findViewById(R.id.buttonSpade).setOnClickListener(new SocialLinkClickListener(this, 1));
                        JallalorUtils.makeBackgroundOpaque(findViewById(R.id.buttonSpade));
                        i3++;
                        ((ImageButton) findViewById(R.id.buttonSpade)).setImageResource(JallalorUtils.getSuitDrawable(1, isFourColours2));
                    }
                    if ((this.isCowTurn || i2 != 2) && !this.allTrumpsAndNoTrumps && !this.allTrumpsOnly) {
                        findViewById(R.id.buttonHeart).setOnClickListener(new SocialLinkClickListener(this, 2));
                        i3++;
                        ((ImageButton) findViewById(R.id.buttonHeart)).setImageResource(JallalorUtils.getSuitDrawable(2, isFourColours2));
                        JallalorUtils.makeBackgroundOpaque(findViewById(R.id.buttonHeart));
                    }
                    if ((this.isCowTurn || i2 != 3) && !this.allTrumpsAndNoTrumps && !this.allTrumpsOnly) {
                        findViewById(R.id.buttonClover).setOnClickListener(new SocialLinkClickListener(this, 3));
                        i3++;
                        ((ImageButton) findViewById(R.id.buttonClover)).setImageResource(JallalorUtils.getSuitDrawable(3, isFourColours2));
                        JallalorUtils.makeBackgroundOpaque(findViewById(R.id.buttonClover));
                    }
                    // All trumps is offered only when the rules allow it, and no trumps is then
                    // offered too unless the mode is all trumps only; each adds one to the count.
                    if (gameContext.getGameRules().isAllowAllTrumps()) {
                        findViewById(R.id.buttonAllTrumps).setVisibility(0);
                        i3++;
                        findViewById(R.id.buttonAllTrumps).setOnClickListener(new SocialLinkClickListener(this, 4));
                        ((ImageButton) findViewById(R.id.buttonAllTrumps)).setImageResource(JallalorUtils.getSuitDrawable(4, isFourColours2));
                        JallalorUtils.makeBackgroundOpaque(findViewById(R.id.buttonAllTrumps));
                        if (!this.allTrumpsOnly) {
                            findViewById(R.id.buttonNoTrumps).setVisibility(0);
                            i3++;
                            findViewById(R.id.buttonNoTrumps).setOnClickListener(new SocialLinkClickListener(this, 5));
                            ((ImageButton) findViewById(R.id.buttonNoTrumps)).setImageResource(JallalorUtils.getSuitDrawable(5, isFourColours2));
                            JallalorUtils.makeBackgroundOpaque(findViewById(R.id.buttonNoTrumps));
                        }
                    }
                    // In two-colour mode the pass button gets the plain none image; in four-colour
                    // mode it keeps the image from the layout.
                    if (!isFourColours2) {
                        ((ImageButton) findViewById(R.id.buttonNone)).setImageResource(R.drawable.none);
                    }
                    // A cow turn removes the pass button. Otherwise the pass button is counted,
                    // and its click, handled in onClick, cancels the dialog.
                    if (this.isCowTurn) {
                        findViewById(R.id.buttonNone).setVisibility(8);
                    } else {
                        i3++;
                        findViewById(R.id.buttonNone).setOnClickListener(this);
                        JallalorUtils.makeBackgroundOpaque(findViewById(R.id.buttonNone));
                    }
                    // The turned suit's button is hidden in every case except a cow turn without
                    // cow mode, where the player may still name that suit.
                    if (!this.isCowTurn || gameContext.getGameRules().isCowMode()) {
                        Card card4 = gameContext.turnedCard;
                        int i6;
                        if (card4 != null) {
                            i6 = card4.color;
                        } else {
                            i6 = -1;
                        }
                        switch (i6) {
                            case 0:
                                findViewById(R.id.buttonSquare).setVisibility(8);
                                break;
                            case 1:
                                findViewById(R.id.buttonSpade).setVisibility(8);
                                break;
                            case 2:
                                findViewById(R.id.buttonHeart).setVisibility(8);
                                break;
                            case 3:
                                findViewById(R.id.buttonClover).setVisibility(8);
                                break;
                        }
                        // In bridged jallalor with a taker, a suit or no trumps not ordered below
                        // the current trump by JallalorRules.comparator is hidden. The count is not
                        // lowered for the turned suit, already hidden above.
                        if (gameContext.getGameRules().isBridgedJallalor() && gameContext.getTaker() != null) {
                            if (JallalorRules.comparator.compare(0, gameContext.getTrumpColor()) > -1) {
                                findViewById(R.id.buttonSquare).setVisibility(8);
                                if (i6 != 0) {
                                    i3--;
                                }
                            }
                            if (JallalorRules.comparator.compare(3, gameContext.getTrumpColor()) > -1) {
                                findViewById(R.id.buttonClover).setVisibility(8);
                                if (i6 != 3) {
                                    i3--;
                                }
                            }
                            if (JallalorRules.comparator.compare(2, gameContext.getTrumpColor()) > -1) {
                                findViewById(R.id.buttonHeart).setVisibility(8);
                                if (i6 != 2) {
                                    i3--;
                                }
                            }
                            if (JallalorRules.comparator.compare(1, gameContext.getTrumpColor()) > -1) {
                                findViewById(R.id.buttonSpade).setVisibility(8);
                                if (i6 != 1) {
                                    i3--;
                                }
                            }
                            // No trumps is hidden by the same ordering test against the current
                            // trump, and here the count is always lowered.
                            if (JallalorRules.comparator.compare(5, gameContext.getTrumpColor()) > -1) {
                                findViewById(R.id.buttonNoTrumps).setVisibility(8);
                                i3--;
                            }
                        }
                    }
                    // The button bar's weight sum is set to the count; this step is skipped when
                    // the layout has no bar.
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dialogButtonBar);
                    if (linearLayout != null) {
                        linearLayout.setWeightSum(i3);
                    }
                    // In the all-trumps modes the suit buttons, which were never counted, are
                    // hidden after the weight sum is set. All trumps only also hides no trumps.
                    if (this.allTrumpsOnly || this.allTrumpsAndNoTrumps) {
                        findViewById(R.id.buttonSquare).setVisibility(8);
                        findViewById(R.id.buttonSpade).setVisibility(8);
                        findViewById(R.id.buttonHeart).setVisibility(8);
                        findViewById(R.id.buttonClover).setVisibility(8);
                        if (this.allTrumpsOnly) {
                            findViewById(R.id.buttonNoTrumps).setVisibility(8);
                        }
                    }
                }
            }
        }
    }

    @Override // app.jallalor.dialog2.JallalorDialog, android.app.Dialog, android.content.DialogInterface
    public final void dismiss() {
        if (getGameView() != null) {
            getGameView().onGameEnded();
        }
        super.dismiss();
    }

    /**
     * Answers the help view: it calls onGameEnded, asks the south player for a choice code,
     * schedules a press on that button and shows the advice. The question depends on the mode. In
     * the all-trumps modes it is bidTrump, passing the taker's player or null and whether no
     * trumps is allowed. In a cow turn it is askInt, hinted with the turned suit only in cow mode.
     * In bridged jallalor with a taker it is rateCard against the taker and current trump, and
     * scoreCard otherwise.
     */
    public void handleHelpToPlay(View view) {
        int i;
        int i2;
        String str;
        JallalorGameView game = getGameView();
        if (game == null) {
            return;
        }
        game.onGameEnded();
        String string = getContext().getString(R.string.advice);
        if (this.allTrumpsAndNoTrumps || this.allTrumpsOnly) {
            AbstractPlayerCtrl taker = (AbstractPlayerCtrl) getGameContext().getTaker();
            i = game.getSouthPlayer().bidTrump(getGameContext().turnedCard, taker == null ? null : taker.getPlayer(), !this.allTrumpsOnly);
        } else if (this.isCowTurn) {
            if (!getGameContext().getGameRules().isCowMode() || getGameContext().turnedCard == null) {
                i2 = -1;
            } else {
                i2 = getGameContext().turnedCard.color;
            }
            i = game.getSouthPlayer().askInt(i2);
        } else {
            if (getGameContext().getGameRules().isBridgedJallalor() && getGameContext().getTaker() != null) {
                i = game.getSouthPlayer().rateCard(getGameContext().turnedCard, getGameContext().getTaker(), getGameContext().getTrumpColor());
            } else {
                i = game.getSouthPlayer().scoreCard(getGameContext().turnedCard);
            }
        }
        // A code of -1 means do not take and presses the pass button. Any other code indexes
        // TRUMP_BUTTON_IDS, so it must lie between 0 and 6 (for example, 4 presses all trumps),
        // and its suit name is added to the advice text.
        if (i != -1) {
            str = string + getContext().getString(R.string.adviceTakeSecondTurn, OptionsUtils.colorToText(i, getContext()));
            scheduleButtonPress(findViewById(TRUMP_BUTTON_IDS[i]), 0, 1);
        } else {
            str = string + getContext().getString(R.string.adviceDontTake);
            scheduleButtonPress(findViewById(R.id.buttonNone), 0, 1);
        }
        showMessage(str);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = view.getId();
        if (R.id.buttonNone == id) {
            cancel();
        } else if (R.id.waitForUser == id) {
            handleHelpToPlay(view);
        }
    }

    @Override // app.jallalor.dialog2.JallalorDialog
    public boolean handleCancel(boolean z) {
        if (this.isCowTurn && this.playerCtrl != null && !z) {
            this.selectedSuit = this.playerCtrl.askInt((getGameContext() != null && getGameContext().getGameRules().isCowMode() && getGameContext().turnedCard != null) ? getGameContext().turnedCard.color : -1);
            return tryStart();
        }
        return super.handleCancel(z);
    }

    @Override // app.jallalor.dialog2.JallalorDialog
    public final void onOutsideTouch() {
        if (getGameView() != null) {
            getGameView().onGameEnded();
        }
    }

    @Override // app.jallalor.dialog2.JallalorDialog
    public boolean handleDismiss(boolean z) {
        ListView listView = this.takerListView;
        if (listView != null) {
            listView.setOnItemClickListener(null);
            this.takerListView.setAdapter(null);
            JallalorUtils.detachView(this.takerListView);
            this.takerListView = null;
        }
        CardView cardView = this.turnedCardView;
        if (cardView != null) {
            cardView.clearListeners();
            JallalorUtils.detachView(this.turnedCardView);
            this.turnedCardView = null;
        }
        this.playerCtrl = null;
        return super.handleDismiss(z);
    }

    /**
     * Passes the layout id straight to the base class. The mode flags stay false and playerCtrl
     * stays null, so handleCancel always defers to the base.
     */
    public BaseTrumpDialog(JallalorGameView jallalorGameView, int i) {
        super(jallalorGameView, i);
    }
}
