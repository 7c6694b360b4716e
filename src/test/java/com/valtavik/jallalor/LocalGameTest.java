/*
 * Plays local games end to end under Robolectric. startGame opens the start dialog, replaces any
 * game still under way, and picks a game type by spinner position. The tests then advance the main
 * looper's clock in steps so the AI seats act, and they answer the dialogs the user would see.
 * waitFor and passIfAsked look only at the latest dialog between clock steps, while shown scans
 * every shown dialog. Deals are random, so the take, auction and all-pass tests redeal with
 * startDeal until the wanted dialog reaches the user, and fail after a fixed number of tries.
 */
package com.valtavik.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.base.R;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.BetHistory;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.view.CardView;
import com.valtavik.library.view.CustomSpinnerSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.jallalor.dialog2.AskBetDialog;
import app.jallalor.dialog2.AuctionDialog;
import app.jallalor.dialog2.BetHistoryDialog;
import app.jallalor.dialog2.GameConfirmDialog;
import app.jallalor.dialog2.MenuDialog;
import app.jallalor.dialog2.RabbitCamDialog;
import app.jallalor.dialog2.StartGameDialog;
import app.jallalor.dialog2.WarnGameDialog;
import app.jallalor.ui2.AnnouncementDialog;
import app.jallalor.ui2.FirstTrickAction;
import app.jallalor.ui2.FoldRoundAction;
import app.jallalor.ui2.JallalorGameView2;
import app.util.ViewIds;

/** The local game from the start dialog: the deal, the take, the coinche auction, the pause menu. */
@RunWith(RobolectricTestRunner.class)
public class LocalGameTest {

    /** Runs the main looper for this long of its clock. */
    static void run(long millis) {
        // idleFor moves the paused main looper's clock forward and runs every task due in that
        // span, so delayed steps such as AI plays fire. run(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the start dialog from the menu and starts the game type at this position. */
    private static JallalorGameView2 startGame(int position) {
        // setup() takes the activity through create, start and resume, and run(0) then drains
        // whatever those steps posted.
        JallalorActivity activity = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        run(0);
        activity.findViewById(R.id.StartButton).performClick();
        run(0);
        // shown is used instead of the latest dialog because the warning need not be the most
        // recent dialog shown.
        WarnGameDialog warning = shown(WarnGameDialog.class);
        if (warning != null) {
            // the game of the previous start is still under way: replace it
            warning.findViewById(R.id.yesButton).performClick();
            run(0);
        }
        // the previous game, resumed by the new screen, may put its own dialog above this one
        StartGameDialog dialog = shown(StartGameDialog.class);
        ((CustomSpinnerSelection) dialog.findViewById(R.id.gameType)).setSelection(position);
        // Spinner position picks the game type: positions 1, 3 and 6 are the games with a turned
        // card, and 0 is the coinche auction.
        dialog.findViewById(R.id.startButton).performClick();
        run(0);
        // A null game here means starting failed, and the assert message names the position.
        JallalorGameView2 game = activity.getCurrentGame();
        assertNotNull("game view of type " + position, game);
        return game;
    }

    /** The last dialog of this class that is showing (null: none). */
    private static <T extends Dialog> T shown(Class<T> type) {
        // found is overwritten on every match, so the last matching dialog in shown order wins.
        // Dismissed dialogs stay in the list, hence the isShowing check.
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    private static int hand(PlayerController seat) {
        // Counts the cards still in the seat's hand. Played cards leave it, which the 32-card sum
        // in the take test allows for.
        return ((AbstractPlayerCtrl) seat).getPlayer().hand.size();
    }

    /** Lets the seats play until the dialog of this class is up for the user (null: none came). */
    private static <T extends Dialog> T waitFor(JallalorGameView2 game, Class<T> type) {
        // At most 40 steps of 500 ms, that is 20 seconds of looper clock, per deal.
        for (int i = 0; i < 40; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
            // Once someone has taken, the take or bid phase is over and the dialog can't come in
            // this deal. The null return tells the caller to redeal.
            if (game.getGameContext().getTaker() != null) {
                return null;
            }
            run(500);
        }
        return null;
    }

    @Test
    public void everyGameTypeDealsFourHands() {
        for (int position = 0; position <= 6; position++) {
            JallalorGameView2 game = startGame(position);
            GameContext context = game.getGameContext();
            int south = hand(game.southPlayer);
            // At least 5 rather than an exact count, because the count differs by game type. Only
            // equality among the four seats is exact.
            assertTrue("cards dealt for type " + position, south >= 5);
            assertEquals(south, hand(game.northPlayer));
            assertEquals(south, hand(game.eastPlayer));
            assertEquals(south, hand(game.westPlayer));
            assertEquals("turned card only in the classic games", position == 1 || position == 3 || position == 6,
                context.turnedCard != null);
            // The south zone can hold views other than cards, so only CardView children are
            // counted.
            ViewGroup zone = game.getActivity().findViewById(R.id.SouthPlayerPlayingZone);
            int shown = 0;
            for (int i = 0; i < zone.getChildCount(); i++) {
                shown += zone.getChildAt(i) instanceof CardView ? 1 : 0;
            }
            assertEquals("south hand on the table", south, shown);
        }
    }

    @Test
    public void userPassesThenTakesTheTurnedCard() {
        JallalorGameView2 game = startGame(1);
        boolean passed = false;
        // Up to 12 deals, since whether the user is asked depends on the deal. The pass and the
        // take fall in different deals: after the pass the loop redeals, and the next offer is
        // answered yes.
        for (int deal = 0; deal < 12; deal++) {
            FirstTrickAction dialog = waitFor(game, FirstTrickAction.class);
            if (dialog != null) {
                GameContext context = game.getGameContext();
                // Saved before answering, to compare with the trump once south has taken.
                int turned = context.turnedCard.color;
                if (!passed) {
                    dialog.findViewById(R.id.noButton).performClick();
                    run(0);
                    // After the pass, the next seat to choose is no longer south and nobody has
                    // taken yet.
                    assertNotSame(game.southPlayer, context.getNextPlayerToChooseTrump());
                    assertNull(context.getTaker());
                    passed = true;
                } else {
                    dialog.findViewById(R.id.yesButton).performClick();
                    run(0);
                    assertSame(game.southPlayer, context.getTaker());
                    assertEquals(turned, context.getTrumpColor());
                    // One second of clock lets the rest of the deal arrive and lets other seats
                    // start playing.
                    run(1000);
                    assertEquals("the rest of the cards dealt", 8, hand(game.southPlayer));
                    // 32 is the other three hands, plus south's 8, plus the cards already in the
                    // current fold. For example, if west led one card: 7 + 8 + 8 + 8 + 1 = 32.
                    assertEquals("the others may have led", 32, hand(game.northPlayer) + hand(game.eastPlayer)
                        + hand(game.westPlayer) + 8 + context.getCurrentFoldSize());
                    return;
                }
            }
            game.startDeal(0, false);
        }
        throw new AssertionError("the user was never asked to take");
    }

    @Test
    public void undoInTheSecondTurnGoesBackToTheFirstTurn() {
        JallalorGameView2 game = startGame(1);
        for (int deal = 0; deal < 60; deal++) {
            FirstTrickAction dialog = waitFor(game, FirstTrickAction.class);
            if (dialog != null) {
                dialog.findViewById(R.id.noButton).performClick();
                run(0);
                // Waits until the first turn ends (takeTurn leaves 1) or someone takes in it, for
                // at most 40 steps of 500 ms.
                for (int i = 0; i < 40 && game.takeTurn == 1 && game.getGameContext().getTaker() == null; i++) {
                    run(500);
                }
                // takeTurn reaches 2 only when everyone passed in the first turn. Otherwise the
                // deal is redone.
                if (game.takeTurn == 2) {
                    game.showPauseDialog(0);
                    // item finds the menu entry by its displayed text, so this follows the undo
                    // string resource.
                    item(game.pauseDialog, R.string.undo).performClick();
                    run(0);
                    assertEquals("the user's pass was made in the first turn", 1, game.takeTurn);
                    return;
                }
            }
            game.startDeal(0, false);
        }
        throw new AssertionError("no deal reached the second turn");
    }

    /**
     * Compares by reference, like the JUnit assertion of the same name.
     */
    private static void assertNotSame(Object unexpected, Object actual) {
        assertFalse(unexpected == actual);
    }

    @Test
    public void userBidsInTheCoincheAuction() {
        JallalorGameView2 game = startGame(0);
        for (int deal = 0; deal < 12; deal++) {
            AuctionDialog dialog = waitFor(game, AuctionDialog.class);
            if (dialog != null) {
                CoincheGameContext context = (CoincheGameContext) game.getGameContext();
                // The bet count before the user's bid, so exactly one new entry can be checked.
                int bets = context.getBetHistory().size();
                int[] suits = { R.id.squareButton, R.id.spadeButton, R.id.heartButton, R.id.cloverButton };
                int suit = 0;
                // Takes the first enabled suit button. If none were enabled, suit would run past 3
                // and the array access would throw.
                while (!dialog.findViewById(suits[suit]).isEnabled()) {
                    suit++;
                }
                // The advice button fills bubbleView with text. The unchanged bet count check
                // afterwards shows it places no bet.
                dialog.findViewById(R.id.adviceButton).performClick();
                assertTrue("advice shown", game.bubbleView != null && game.bubbleView.getText().length() > 0);
                dialog.findViewById(suits[suit]).performClick();
                // Choosing a suit and then yes places the bet, whose color equals the button's
                // index: heartButton gives 2.
                dialog.findViewById(R.id.yesButton).performClick();
                run(0);
                assertEquals(bets + 1, context.getBetHistory().size());
                BetHistory last = (BetHistory) context.getBetHistory().getLast();
                assertSame(((AbstractPlayerCtrl) game.southPlayer).getPlayer(), last.getPlayer());
                assertNotNull("a bet, not a pass", last.getBet());
                assertEquals(suit, last.getBet().getColor());
                // Declines every later ask from the user so the auction can end with a taker.
                for (int i = 0; i < 40 && context.getTaker() == null; i++) {
                    passIfAsked();
                    run(500);
                }
                int taken = 0;
                // Counts only real bets, since passes are entries with a null bet.
                for (Object bet : context.getBetHistory()) {
                    taken += ((BetHistory) bet).getBet() != null ? 1 : 0;
                }
                // and a line for the coinche and the surcoinche, if any
                taken += context.getCoincherPlayer() != null ? 1 : 0;
                taken += context.getOverCoincherPlayer() != null ? 1 : 0;
                // The bet control on the table opens BetHistoryDialog. Its list is expected to
                // hold one row per bet, plus one each for a coinche and a surcoinche.
                game.getActivity().findViewById(R.id.bet).performClick();
                Dialog history = ShadowDialog.getLatestDialog();
                assertTrue("bet history", history instanceof BetHistoryDialog && history.isShowing());
                assertEquals("the auction's bets", taken,
                    ((ListView) history.findViewById(R.id.listbets)).getAdapter().getCount());
                return;
            }
            game.startDeal(0, false);
        }
        throw new AssertionError("the user was never asked to bid");
    }

    private static void passIfAsked() {
        // Declines only an AskBetDialog that is the latest dialog and still showing; any other
        // case does nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AskBetDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.noButton).performClick();
        }
    }

    private static void assertMessage(Dialog dialog, int text) {
        assertTrue(dialog.isShowing());
        // Compares the message view's text with the string resource, so the check follows the
        // resources' wording.
        assertEquals(dialog.getContext().getString(text),
            ((TextView) dialog.findViewById(ViewIds.message)).getText().toString());
    }

    @Test
    public void allPassShowsTheRabbitCamThenANewDeal() {
        JallalorGameView2 game = startGame(0);
        // The preference is set before any deal is played, so the all-pass prompt appears when
        // every seat passes.
        game.getPrefs().edit().putBoolean("coinchRabbitCam", true).apply();
        // Up to 600 steps of 500 ms. Any deal where someone takes is redealt, until one has every
        // seat pass.
        for (int i = 0; i < 600; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof GameConfirmDialog && dialog.isShowing()) {
                GameContext context = game.getGameContext();
                assertNull(context.getTaker());
                assertMessage(dialog, R.string.askCoinchRabbitCam);
                PlayerController dealer = context.getCurrentDealer();
                dialog.findViewById(ViewIds.yesButton).performClick();
                run(0);
                Dialog rabbit = ShadowDialog.getLatestDialog();
                assertTrue(rabbit instanceof RabbitCamDialog);
                assertMessage(rabbit, R.string.rabbitCamMode);
                rabbit.findViewById(ViewIds.yesButton).performClick();
                // One second of clock lets the dialog close and the next deal be dealt.
                run(1000);
                assertFalse(rabbit.isShowing());
                // After the rabbit cam, the deal moves to another dealer and south again holds 8
                // cards.
                assertNotSame(dealer, game.getGameContext().getCurrentDealer());
                assertEquals("a new deal", 8, hand(game.southPlayer));
                return;
            }
            passIfAsked();
            // A deal with a taker can't reach the all-pass prompt, so it is redealt right away.
            if (game.getGameContext().getTaker() != null) {
                game.startDeal(0, false);
            }
            run(500);
        }
        throw new AssertionError("nobody passed all round");
    }

    static TextView item(MenuDialog menu, int text) {
        ViewGroup content = menu.contentLayout;
        // Looks up the pause menu entry whose text equals the string resource.
        return find(content, menu.getContext().getString(text));
    }

    static TextView find(View view, String text) {
        // Depth-first search by exact text. contentEquals accepts the CharSequence that getText
        // returns.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no view matches. Callers then fail with a NullPointerException on
        // performClick.
        return null;
    }

    @Test
    public void pauseMenuItemsDoTheirActions() {
        JallalorGameView2 game = startGame(1);
        JallalorActivity activity = (JallalorActivity) game.getActivity();
        // Autoplay lets south's cards play by themselves, so the first fold can finish with no
        // user input.
        game.setAutoPlayButton(true);
        game.startDeal(0, false);
        boolean announced = false;
        // Runs in steps of 100 ms until a first fold is finished, for at most 300 steps. The
        // announcement check runs once, during the announcement phase.
        for (int i = 0; i < 300 && game.getGameContext().getPreviousFold() == null; i++) {
            run(100);
            if (!announced && game.isAnnouncementPhase()) {
                announced = true;
                game.showPauseDialog(0);
                item(game.pauseDialog, R.string.showAnnouncement).performClick();
                run(0);
                Dialog shown = ShadowDialog.getLatestDialog();
                assertTrue(shown instanceof AnnouncementDialog && shown.isShowing());
                shown.dismiss();
                run(0);
                // Closing the announcement dialog leads back to the pause menu, not straight back
                // to the game.
                assertTrue("the menu comes back", game.pauseDialog.isShowing());
                item(game.pauseDialog, R.string.continueGame).performClick();
                run(0);
            }
        }
        // Fails if the first fold finished without an announcement phase ever being seen.
        assertTrue(announced);
        game.setAutoPlayButton(false);
        game.showPauseDialog(0);
        // With a fold finished, the last-fold entry opens FoldRoundAction as the game's current
        // dialog.
        item(game.pauseDialog, R.string.lastfoldtitle).performClick();
        run(0);
        assertTrue(game.currentDialog instanceof FoldRoundAction && game.currentDialog.isShowing());
        game.currentDialog.dismiss();
        run(0);

        game.showPauseDialog(0);
        MenuDialog menu = game.pauseDialog;
        assertTrue(menu.isShowing());
        item(menu, R.string.scores_menu).performClick();
        run(0);
        assertEquals(View.VISIBLE, game.getScorePanel().getVisibility());
        // Opening the scores closes the menu.
        assertFalse(menu.isShowing());

        game.hideScorePanel();
        game.showPauseDialog(0);
        menu = game.pauseDialog;
        // The pause menu pauses play, and continue resumes it.
        assertTrue(game.isPaused());
        item(menu, R.string.continueGame).performClick();
        run(0);
        assertFalse(menu.isShowing());
        assertFalse("play goes on", game.isPaused());

        game.showPauseDialog(0);
        menu = game.pauseDialog;
        // Undo swaps in a different controller object, which is compared by reference.
        Object before = game.gameCtrl;
        item(menu, R.string.undo).performClick();
        run(0);
        assertTrue("the saved game is back", before != game.gameCtrl);

        game.showPauseDialog(0);
        menu = game.pauseDialog;
        // Going home leaves the game under way, so the next press of New game warns about it.
        item(menu, R.string.goToHome).performClick();
        run(0);
        assertNotNull("main menu", activity.findViewById(R.id.StartButton));
        activity.findViewById(R.id.StartButton).performClick();
        run(0);
        assertNotNull("New game warns about the game left under way", shown(WarnGameDialog.class));
    }
}
