/*
 * Runs whole games on the menu activity to check save and restore. A game left when its activity
 * is destroyed can be resumed, and a deal saved from the fold history or written as a log reopens
 * from the start dialog or from a VIEW intent. The statistics screen must count finished games and
 * empty them on reset. The helpers chain: startDialog opens the start dialog, confirming
 * replacement of any current game, and picks a game type by position. start begins that game, and
 * playToTheScore or playToTheEnd drive autoplay, passing whenever a bid dialog asks the user,
 * until the score panel shows or the game ends. dealLog captures a played deal in export form, and
 * reopen feeds it back through the start dialog. The stats helpers return values together with
 * their captions, so a failing assertion shows what was compared.
 */
package com.valtavik.jallalor;

import static com.valtavik.jallalor.LocalGameTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallalor.base.R;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.stats.StatsActivity;
import com.valtavik.library.view.CustomSpinnerSelection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.jallalor.dialog2.SaveScoreTask;
import app.jallalor.dialog2.StartGameDialog;
import app.jallalor.dialog2.WarnGameDialog;
import app.jallalor.ui2.JallalorGameView2;

/** A paused game comes back where it was; the statistics count the games played and reset. */
@RunWith(RobolectricTestRunner.class)
public class SaveAndStatsTest {

    @Before
    public void backgroundTasksRunInOrder() {
        // the save and stats tasks run at once, in the order they are started
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Menu Start: the start dialog, with the game type at this position chosen. */
    private static StartGameDialog startDialog(JallalorActivity activity, int type) {
        activity.findViewById(R.id.StartButton).performClick();
        run(0);
        if (ShadowDialog.getLatestDialog() instanceof WarnGameDialog) {
            // a game is under way: replace it
            ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
            run(0);
        }
        // After any replacement, the latest dialog must be the start dialog, or the cast fails.
        // The type is chosen by spinner position. Position 1 is used for most games here, while 7
        // and 8 are used below for a saved game and a pasted log.
        StartGameDialog dialog = (StartGameDialog) ShadowDialog.getLatestDialog();
        ((CustomSpinnerSelection) dialog.findViewById(R.id.gameType)).setSelection(type);
        return dialog;
    }

    private static JallalorGameView2 start(JallalorActivity activity, int type) {
        startDialog(activity, type).findViewById(R.id.startButton).performClick();
        run(0);
        return activity.getCurrentGame();
    }

    private static String name(PlayerController seat) {
        // Returns null for an empty seat and the player's name otherwise. The cast assumes every
        // controller is an AbstractPlayerCtrl.
        return seat == null ? null : ((AbstractPlayerCtrl) seat).getPlayer().getName();
    }

    /** The hands, the turned card, the dealer and the seat to speak. */
    private static String state(JallalorGameView2 game) {
        GameContext context = game.getGameContext();
        StringBuilder text = new StringBuilder();
        // Seats are written south, west, north and east, one hand per line. Two snapshots are
        // equal only when every seat holds the same cards in the same order, and the turned card,
        // dealer and next bidder also match.
        for (PlayerController seat : new PlayerController[] { game.southPlayer, game.westPlayer, game.northPlayer,
            game.eastPlayer }) {
            text.append(Card.joinCards(((AbstractPlayerCtrl) seat).getPlayer().hand)).append('\n');
        }
        return text.append(context.turnedCard).append(' ').append(name(context.getCurrentDealer())).append(' ')
            .append(name(context.getNextPlayerToChooseTrump())).toString();
    }

    @Test
    public void aPausedGameResumesWhereItWas() {
        ActivityController<JallalorActivity> first = Robolectric.buildActivity(JallalorActivity.class).setup();
        JallalorGameView2 game = start(first.get(), 1);
        run(3000);
        String before = state(game);
        // Pausing, stopping and destroying the activity is the path that leaves a saved game
        // behind. A second menu built afterwards must offer Resume.
        first.pause().stop().destroy();
        run(0);

        JallalorActivity again = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        run(0);
        View resume = again.findViewById(R.id.Resume);
        assertEquals("the saved game can be resumed", View.VISIBLE, resume.getVisibility());
        resume.performClick();
        run(0);
        JallalorGameView2 back = again.getCurrentGame();
        assertNotNull("the saved game is shown", back);
        // A different GameCtrl instance shows the game was rebuilt from the save rather than kept
        // in memory. The equal snapshot shows the rebuilt game matches the old one.
        assertTrue("read back from the save", back.getGameCtrl() != game.getGameCtrl());
        assertEquals(before, state(back));
        assertNotNull("back on the table", again.findViewById(R.id.CarpetView));
    }

    @Test
    public void aGameSavedFromTheHistoryReopensItsDeal() {
        JallalorActivity activity = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        JallalorGameView2 game = start(activity, 1);
        game.setAutoPlayButton(true);
        game.startDeal(0, false);
        int northSouth = 0;
        int eastWest = 0;
        // Two rounds are played. Before the second round starts, the first round's score panel is
        // closed.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                // the first round's totals are the ones the second round's log starts from
                northSouth = game.getPointManager().getNorthSouthTotalPoints();
                eastWest = game.getPointManager().getEastWestTotalPoints();
                game.getScorePanel().findViewById(R.id.scoreCloseButton).performClick();
            }
            playToTheScore(game);
        }
        // South's card is collected from every fold in the history. The assertion of exactly 8
        // shows the history then holds one round of eight folds.
        List<Card> played = new ArrayList<>();
        for (Object fold : game.getGameContext().getHistory()) {
            played.add(((FoldHistory) fold).getSouthCard().getCard());
        }
        assertEquals(8, played.size());
        game.getScorePanel().findViewById(R.id.showHistory).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The history screen is built from the intent the score panel started. Its overflow menu
        // is opened, the save item is found by its text, and the confirmation is accepted.
        FoldHistoryActivity history = Robolectric.buildActivity(FoldHistoryActivity.class, intent).setup().get();
        run(100);
        history.handleMenuMore(history.findViewById(android.R.id.content));
        LocalGameTest.find(history.popupWindows.values().iterator().next().getContentView(), history.getString(R.string.save_game))
            .performClick();
        run(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        run(100);

        game.setAutoPlayButton(false);
        activity = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        run(0);
        activity.putBooleanPref("showDebugPrefs", true); // the start dialog then lists the saved games
        StartGameDialog dialog = startDialog(activity, 7);
        run(0);
        assertEquals("the saved game is listed", 1,
            ((Spinner) dialog.findViewById(R.id.listGames)).getAdapter().getCount());
        dialog.findViewById(R.id.startButton).performClick();
        run(0);
        JallalorGameView2 reopened = activity.getCurrentGame();
        // The reopened game is a new view. South's new hand must be made of cards south played in
        // the saved round, and the totals must be those reached after round one.
        assertTrue("a new game", reopened != game);
        List<Card> hand = ((AbstractPlayerCtrl) reopened.southPlayer).getPlayer().hand;
        assertTrue("the deal is given again", hand.size() >= 5);
        assertTrue("south gets the saved deal: " + hand + " in " + played, played.containsAll(hand));
        assertEquals("the logged totals", northSouth + "/" + eastWest, reopened.getPointManager().getNorthSouthTotalPoints()
            + "/" + reopened.getPointManager().getEastWestTotalPoints());
        assertEquals("on the score bar", northSouth + "/" + eastWest, ((TextView) activity.findViewById(R.id.totalNSScore)).getText()
            + "/" + ((TextView) activity.findViewById(R.id.totalEWScore)).getText());
    }

    /** Plays the round under way to its score panel. */
    private static void playToTheScore(JallalorGameView2 game) {
        // Each step lets 100 ms pass, and the loop stops after 2000 steps even if the panel never
        // shows, so a stuck round cannot hang the test.
        for (int i = 0; i < 2000 && game.getScorePanel().getVisibility() != View.VISIBLE; i++) {
            // a new round starts with autoplay off: the user passes if asked, then turns it on
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View no = dialog.findViewById(R.id.noButton);
                (no != null ? no : dialog.findViewById(R.id.buttonNone)).performClick();
            }
            game.setAutoPlayButton(true);
            run(100);
        }
    }

    /** The log of a deal of this type played to its score, as the save dialog writes it. */
    private static String dealLog(int type) {
        // Builds its own menu and game, plays one round with autoplay, then turns autoplay off so
        // the game stays put while its state is written. writeExport appends to the " name : deal"
        // header, using id 1 and every total and flag the point manager reports.
        JallalorActivity activity = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        run(0);
        JallalorGameView2 game = start(activity, type);
        game.startDeal(0, false);
        playToTheScore(game);
        game.setAutoPlayButton(false);
        PointManager points = game.getPointManager();
        StringBuilder log = new StringBuilder(" name : deal\n");
        game.getGameContext().writeExport(1L, log, points.getState(), points.getNorthSouthTotalPoints(),
            points.getNorthSouthTeamPoints(), points.getNorthSouthAnnouncementPoints(),
            points.getNorthSouthTeamRoundedPoints(), points.getEastWestTotalPoints(), points.getEastWestTeamPoints(),
            points.getEastWestAnnouncementPoints(), points.getEastWestTeamRoundedPoints(),
            points.getPreviousLitigiousPoints(), points.isLastRoundReplayed());
        return log.toString();
    }

    /** Start dialog, Game log: this log pasted and started. */
    private static JallalorGameView2 reopen(JallalorActivity activity, String log) {
        // Position 8 is the game-log entry. The log text is typed into its field before the start
        // button is pressed.
        StartGameDialog dialog = startDialog(activity, 8);
        ((EditText) dialog.findViewById(R.id.debugGameText)).setText(log);
        dialog.findViewById(R.id.startButton).performClick();
        run(0);
        return activity.getCurrentGame();
    }

    @Test
    public void aDealReopenedAfterAReopenedCoincheDealPlaysOn() {
        // Both logs are captured first, each in its own activity. One activity then reopens the
        // coinche log, leaves it through the pause menu's home item, and reopens the classic log.
        // The second game must still deal a hand and open its pause menu.
        String coinche = dealLog(0);
        String classic = dealLog(1);
        JallalorActivity activity = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        run(0);
        activity.putBooleanPref("showDebugPrefs", true);
        JallalorGameView2 first = reopen(activity, coinche);
        first.showPauseDialog(0);
        LocalGameTest.item(first.pauseDialog, R.string.goToHome).performClick();
        run(0);
        JallalorGameView2 second = reopen(activity, classic);
        assertTrue("the saved hand is dealt", ((AbstractPlayerCtrl) second.southPlayer).getPlayer().hand.size() >= 5);
        second.showPauseDialog(0);
        assertTrue("the pause menu opens", second.pauseDialog.isShowing());
    }

    /** A deal opened from a log file (a VIEW intent) is built once: back in the app, it is the same game. */
    @Test
    public void aDealOpenedFromAFileIsKeptWhenTheAppComesBack() throws Exception {
        JallalorActivity menu = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        // The save task is run by hand on the test thread. A result of 0 is required, after which
        // the file named by fileName is expected in the app's files directory.
        SaveScoreTask save = new SaveScoreTask();
        save.activityRef = new WeakReference<>(menu);
        save.content = new StringBuilder(dealLog(1));
        save.fileName = "deal.and";
        assertEquals(0, save.doInBackground());
        File file = new File(menu.getFilesDir(), "deal.and");
        ActivityController<JallalorActivity> opened = Robolectric.buildActivity(JallalorActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup();
        run(0);
        GameCtrl game = opened.get().gameFragment.gameCtrl;
        assertNotNull(game);
        // Pause, stop, restart and resume keep the same activity. Finding the same GameCtrl
        // afterwards shows the VIEW intent was not handled a second time.
        opened.pause().stop().restart().resume();
        run(0);
        assertSame(game, opened.get().gameFragment.gameCtrl);
    }

    /** The notice of a finished game whose statistics were not handed to the database. */
    private static final String NOT_RECORDED = ">>> Fin de partie non enregistr\u00e9e en base...";

    /**
     * The fixed start of the win sum that games() builds from the North/South and East/West win
     * captions.
     */
    private static final String WON = "North/South / Games won + East/West / Games won = ";

    /** A game of this type (start dialog position) to target 1, from a new start, played to its end. */
    private static void playToTheEnd(int type) {
        JallalorActivity activity = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        run(0);
        JallalorGameView2 game = start(activity, type);
        // A target of 1 point makes the first scored round end the game.
        game.getGameCtrl().getGameRules().setMaxPoints(1);
        game.setAutoPlayButton(true);
        game.startDeal(0, false);
        for (int i = 0; i < 3000 && !game.getGameContext().isFinished(); i++) {
            if (game.getScorePanel().getVisibility() == View.VISIBLE) {
                // a round that ends no game: the next one starts with autoplay off
                game.getScorePanel().findViewById(R.id.scoreCloseButton).performClick();
                game.setAutoPlayButton(true);
            }
            // Unlike playToTheScore, this reads the game's own current dialog. If that dialog has
            // neither a no nor a none button, nothing is clicked.
            Dialog dialog = game.currentDialog;
            if (dialog != null && dialog.isShowing()) {
                // the user, asked to bid before autoplay takes over, passes
                View no = dialog.findViewById(R.id.noButton);
                View pass = no != null ? no : dialog.findViewById(R.id.buttonNone);
                if (pass != null) {
                    pass.performClick();
                }
            }
            run(100);
        }
        assertTrue("the game ends", game.getGameContext().isFinished());
        // More time passes after the end before autoplay is turned off and the caller reads the
        // statistics.
        run(1000);
        game.setAutoPlayButton(false);
    }

    /** The captions of a value on the screen: "row caption / column caption". */
    private static String caption(StatsActivity stats, int id) {
        // The cell sits in a row inside a table, and the row's caption is its first child. Walking
        // upward, the first row whose first cell is empty is a header row, and its text in the
        // same column is the column caption. A cell in column 0, or one with no header row above
        // it, gets only the row caption. For example, nsWinNum reads "North/South / Games won".
        View cell = stats.findViewById(id);
        ViewGroup row = (ViewGroup) cell.getParent();
        ViewGroup table = (ViewGroup) row.getParent();
        int column = row.indexOfChild(cell);
        String caption = ((TextView) row.getChildAt(0)).getText().toString();
        for (int i = table.indexOfChild(row) - 1; i >= 0 && column > 0; i--) {
            ViewGroup above = (ViewGroup) table.getChildAt(i);
            if (((TextView) above.getChildAt(0)).getText().length() == 0) {
                return caption + " / " + ((TextView) above.getChildAt(column)).getText();
            }
        }
        return caption;
    }

    /** The statistics of one type (0 all, 1 classic, 2 coinche) as read: games played, finished, won. */
    private static String games(StatsActivity stats, int type) {
        ((Spinner) stats.findViewById(R.id.statChoice)).setSelection(type);
        // The two teams' win counts are added, so the check holds whichever team won each game.
        run(100);
        return caption(stats, R.id.totalPlayedValue) + " = " + text(stats, R.id.totalPlayedValue) + ", "
            + caption(stats, R.id.totalFinished) + " = " + text(stats, R.id.totalFinished) + ", "
            + caption(stats, R.id.nsWinNum) + " + " + caption(stats, R.id.ewWinNum) + " = "
            + (Integer.parseInt(text(stats, R.id.nsWinNum)) + Integer.parseInt(text(stats, R.id.ewWinNum)));
    }

    private static String text(StatsActivity stats, int id) {
        return ((TextView) stats.findViewById(id)).getText().toString();
    }

    /**
     * Opens the statistics through the menu's Stats button, then builds the activity from the
     * intent it started.
     */
    private static StatsActivity openStats() {
        JallalorActivity menu = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        run(0);
        menu.findViewById(R.id.Stats).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertNotNull("stats started", intent);
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class, intent).setup().get();
        run(100);
        return stats;
    }

    @Test
    public void statsCountTheGamesPlayedAndResetEmptiesThem() {
        // One classic game and one coinche game are played, so "all" counts 2 and each type counts
        // 1.
        playToTheEnd(1);
        playToTheEnd(0);
        assertFalse("the finished games were recorded", ShadowToast.showedToast(NOT_RECORDED));

        StatsActivity stats = openStats();
        assertEquals("Games played = 2, Games finished = 2, " + WON + 2, games(stats, 0));
        assertEquals("Games played = 1, Games finished = 1, " + WON + 1, games(stats, 1));
        assertEquals("Games played = 1, Games finished = 1, " + WON + 1, games(stats, 2));

        // The reset item is found in the overflow popup by its text and confirmed. Reopening the
        // statistics then reads every count as 0.
        stats.handleMenuMore(stats.findViewById(R.id.statsView));
        run(0);
        TextView reset = LocalGameTest.find(stats.popupWindows.values().iterator().next().getContentView(),
            stats.getString(R.string.pref_reset_stats));
        reset.performClick();
        run(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        run(100);
        stats = openStats();
        assertEquals("Games played = 0, Games finished = 0, " + WON + 0, games(stats, 0));
    }

    @Test
    public void aGameReplacedBeforeItsFirstScoreIsNeitherFinishedNorWon() {
        JallalorActivity activity = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        run(0);
        JallalorGameView2 replaced = start(activity, 0);
        replaced.setAutoPlayButton(true);
        replaced.startDeal(0, false);
        // The first game is left after three folds. playToTheEnd then plays a separate coinche
        // game through to its end.
        for (int i = 0; i < 3000 && replaced.getGameContext().getHistory().size() < 3; i++) {
            run(100);
        }
        playToTheEnd(0);
        assertTrue("the replaced game goes no further", replaced.getGameCtrl().isStopped());

        String coinche = games(openStats(), 2);
        // Only the end of the line is checked, so the coinche games-played count is not asserted.
        // Exactly one finished game and one win show that the abandoned game was recorded as
        // neither finished nor won.
        assertTrue(coinche, coinche.endsWith("Games finished = 1, " + WON + 1));
    }
}
