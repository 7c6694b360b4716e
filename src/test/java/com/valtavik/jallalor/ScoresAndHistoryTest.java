/*
 * Robolectric tests that drive a full local game from the main menu and check the end-of-round
 * score panel, a replayed round with its keep-or-replace choice, the end of a game at its target
 * score and the fold history activity. startGame builds the activity, fills the start dialog,
 * turns autoplay on and deals. playRound then calls run(100) in a loop, passing in any auction,
 * until the score panel is visible or a replace-score dialog shows. The clockwise test writes a
 * default preference before its game starts so that the game reads it.
 */
package com.valtavik.jallalor;

import static com.valtavik.jallalor.LocalGameTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.jallalor.base.R;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.view.dialog.ScorePanel;
import com.valtavik.library.view.CustomSpinnerSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.jallalor.dialog2.AdvantageOnGivingDialog;
import app.jallalor.dialog2.AuctionDialog;
import app.jallalor.dialog2.ReplaceScoreDialog;
import app.jallalor.dialog2.StartGameDialog;
import app.jallalor.ui2.JallalorGameView2;
import app.util.ViewIds;

/** The score panel at the end of a round (replay, game end) and the fold history it opens. */
@RunWith(RobolectricTestRunner.class)
public class ScoresAndHistoryTest {

    /**
     * The cast throws ClassCastException if the id is not a TextView; the CharSequence is turned
     * into a String so assertEquals compares content.
     */
    private static String text(ScorePanel panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    /** A total is set on one of its switcher's two views (Robolectric's shadow doesn't track which one shows). */
    private static void assertShown(ScorePanel panel, int id, int value) {
        TextSwitcher switcher = panel.findViewById(id);
        // Builds "|a|b" from every child, then the search appends a final bar so only whole values
        // match: children "120" and "0" give "|120|0|", which holds "|0|" but not "|12|".
        String texts = "";
        for (int i = 0; i < switcher.getChildCount(); i++) {
            texts += "|" + ((TextView) switcher.getChildAt(i)).getText();
        }
        assertTrue(value + " in " + texts, (texts + "|").contains("|" + value + "|"));
    }

    /** Starts a game of this type and target from the menu; autoplay plays it. */
    private static JallalorGameView2 startGame(int type, String target) {
        // setup() drives the activity through create, start and resume; run(0) then lets the
        // posted work go before the menu is clicked.
        JallalorActivity activity = Robolectric.buildActivity(JallalorActivity.class).setup().get();
        run(0);
        activity.findViewById(R.id.StartButton).performClick();
        run(0);
        // The latest dialog is the one opened by the start button's click.
        StartGameDialog dialog = (StartGameDialog) ShadowDialog.getLatestDialog();
        ((CustomSpinnerSelection) dialog.findViewById(R.id.gameType)).setSelection(type);
        ((EditText) dialog.findViewById(R.id.maxPoints)).setText(target);
        dialog.findViewById(R.id.startButton).performClick();
        run(0);
        JallalorGameView2 game = activity.getCurrentGame();
        // Autoplay is turned on before the deal so the user's seat is played without input;
        // startDeal(0, false) begins the first deal.
        game.setAutoPlayButton(true);
        game.startDeal(0, false);
        return game;
    }

    /** Plays until the score panel shows (the user passes, if asked to bid). */
    private static void playRound(JallalorGameView2 game) {
        ScorePanel panel = game.getScorePanel();
        // At most 1500 passes of run(100); the assert below fails the test if the panel never
        // shows.
        for (int i = 0; i < 1500 && panel.getVisibility() != View.VISIBLE; i++) {
            Dialog dialog = game.currentDialog;
            // Returns without the assert, leaving the dialog showing for replayedRound to check
            // and answer.
            if (dialog instanceof ReplaceScoreDialog && dialog.isShowing()) {
                return;
            }
            if (dialog instanceof AuctionDialog && dialog.isShowing()) {
                // The user's seat passes so the auction, and the round, can go on.
                dialog.findViewById(R.id.noButton).performClick();
            }
            run(100);
        }
        assertEquals("score panel after the round", View.VISIBLE, panel.getVisibility());
    }

    /** Plays a round and opens its fold history from the score panel. */
    private static FoldHistoryActivity historyAfterARound(JallalorGameView2 game) {
        playRound(game);
        game.getScorePanel().findViewById(R.id.showHistory).performClick();
        // The click only records an intent in the shadow; the test builds the history activity
        // itself from that intent.
        Intent intent = shadowOf(game.getActivity()).getNextStartedActivity();
        FoldHistoryActivity history = Robolectric.buildActivity(FoldHistoryActivity.class, intent).setup().get();
        run(100);
        return history;
    }

    private static void assertTotalsShown(ScorePanel panel, PointManager points) {
        assertShown(panel, R.id.scoreTotalNSPoints, points.getNorthSouthTotalPoints());
        assertShown(panel, R.id.scoreTotalEWPoints, points.getEastWestTotalPoints());
    }

    @Test
    public void scorePanelShowsTheRoundsPointsThenTheNextRoundIsDealt() {
        JallalorGameView2 game = startGame(0, "1000");
        ScorePanel panel = game.getScorePanel();
        // Shown before any round is scored, the panel titles the round under way.
        game.showScores(true, false);
        assertEquals("the round under way", "Round 1", text(panel, R.id.scoreTitle));
        game.hideScorePanel();
        playRound(game);
        PointManager points = game.getPointManager();
        GameRound round = points.getLastRound();
        assertEquals(1, points.getRoundCount());
        StringBuilder taker = new StringBuilder();
        game.appendPlayerName(taker, round.getTakerId());
        String title = text(panel, R.id.scoreTitle);
        // The expected ending uses the win-state string resource this round maps to, so the check
        // holds whoever took and however it ended.
        String result = ": " + game.getActivity().getString(ScorePanel.getWinStateTitle(round)) + " - Round 1";
        assertTrue(title, title.startsWith(taker + " took ") && title.endsWith(result));
        assertEquals(Integer.toString(round.getNorthSouthTeamRoundedPoints()), text(panel, R.id.scoreResultNSPoints));
        assertEquals(Integer.toString(round.getEastWestTeamRoundedPoints()), text(panel, R.id.scoreResultEWPoints));
        assertTotalsShown(panel, points);

        panel.findViewById(R.id.tab_all).performClick();
        run(100);
        ListView rounds = panel.findViewById(R.id.listRounds);
        // One row per scored round plus a totals row: after one round, 2.
        assertEquals("the round and the total", 2, rounds.getAdapter().getCount());
        // Index 1 is the totals row; its "themScore" entry holds the east-west total.
        assertEquals(Integer.toString(points.getEastWestTotalPoints()), ((Map) rounds.getAdapter().getItem(1)).get("themScore"));

        // This button opens the deal-advantage dialog; its yes answer must store
        // "advantageOnGiving" in the game's preferences.
        panel.findViewById(R.id.closeToEndMessage).performClick();
        Dialog advantage = ShadowDialog.getLatestDialog();
        assertTrue("deal advantage", advantage instanceof AdvantageOnGivingDialog && advantage.isShowing());
        advantage.findViewById(ViewIds.yesButton).performClick();
        assertTrue("level saved", game.getPrefs().contains("advantageOnGiving"));
        panel.findViewById(R.id.scoreCloseButton).performClick();
        // run(1000) gives the next deal time to finish before its hand is counted.
        run(1000);
        assertEquals(View.GONE, panel.getVisibility());
        // Eight cards in the south hand shows a fresh deal has taken place.
        assertEquals("the next round is dealt", 8, ((AbstractPlayerCtrl) game.southPlayer).getPlayer().hand.size());
        // Reopened after the next deal, the panel still titles the last scored round, not the one
        // under way.
        game.showScores(true, false);
        assertTrue("the last scored round", text(panel, R.id.scoreTitle).endsWith(result));
    }

    /** The round just scored, replayed from the score panel: the dialog that asks which score stays. */
    private static Dialog replayedRound(JallalorGameView2 game) {
        game.getScorePanel().findViewById(R.id.replayLastRoundButton).performClick();
        run(0);
        // The replay starts with autoplay off, so it is turned back on before playing.
        game.setAutoPlayButton(true);
        playRound(game);
        Dialog replace = game.currentDialog;
        assertTrue("asked whether the replay's score replaces the first", replace instanceof ReplaceScoreDialog && replace.isShowing());
        return replace;
    }

    @Test
    public void replacedScoreIsTheReplayedRounds() {
        JallalorGameView2 game = startGame(0, "1000");
        playRound(game);
        Dialog replace = replayedRound(game);
        ScorePanel panel = game.getScorePanel();
        PointManager points = game.getPointManager();
        replace.findViewById(R.id.yesButton).performClick();
        run(100);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The replay replaces the first round, so the count stays at 1.
        assertEquals("the replay took the first round's place", 1, points.getRoundCount());
        assertTrue(points.getLastRound().isReplayed());
        // With a single round, the north-south total equals that round's rounded points.
        assertEquals(points.getLastRound().getNorthSouthTeamRoundedPoints(), points.getNorthSouthTotalPoints());
        assertTotalsShown(panel, points);
    }

    @Test
    public void keptScoreAfterAReplayThenTheNextRoundIsPlayed() {
        JallalorGameView2 game = startGame(0, "1000");
        ScorePanel panel = game.getScorePanel();
        PointManager points = game.getPointManager();
        playRound(game);
        int northSouth = points.getNorthSouthTotalPoints();
        Dialog replace = replayedRound(game);
        replace.findViewById(R.id.noButton).performClick();
        run(100);
        assertEquals("the first score shows again", View.VISIBLE, panel.getVisibility());
        assertFalse(points.getLastRound().isReplayed());
        // Keeping the first score leaves the north-south total as it was before the replay.
        assertEquals(northSouth, points.getNorthSouthTotalPoints());
        panel.findViewById(R.id.scoreCloseButton).performClick();
        run(100);
        // a new round starts with autoplay off: the user turns it back on
        game.setAutoPlayButton(true);
        playRound(game);
        assertEquals("the next round is scored", 2, points.getRoundCount());
    }

    @Test
    public void gameEndsAtTheTargetScore() {
        JallalorGameView2 game = startGame(0, "1");
        playRound(game);
        assertTrue(game.getGameContext().isFinished());
        game.getScorePanel().findViewById(R.id.scoreCloseButton).performClick();
        run(1000);
        // Closing the panel of a finished game brings back the main menu with its start button.
        assertNotNull("back on the main menu", game.getActivity().findViewById(R.id.StartButton));
    }

    @Test
    public void foldHistoryListsTheRoundsTricks() {
        JallalorGameView2 game = startGame(1, "1000");
        FoldHistoryActivity history = historyAfterARound(game);
        ListView folds = history.findViewById(R.id.listfolds);
        // A round of this game has eight tricks, one row each.
        assertEquals("the round's eight tricks", 8, folds.getAdapter().getCount());
        // showBetTricks toggles between the trick list and the bet panel; it stays shown so it can
        // switch back.
        history.findViewById(R.id.showBetTricks).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.betPanel).getVisibility());
        assertTrue("the take", ((ListView) history.findViewById(R.id.listbets)).getAdapter().getCount() >= 1);
        assertTrue("the way back from the bets", history.findViewById(R.id.showBetTricks).isShown());
        history.findViewById(R.id.showBetTricks).performClick();
        assertEquals(View.VISIBLE, folds.getVisibility());
    }

    /** In clockwise play the west column shows the east seat, its card and its opener and winner marks. */
    @Test
    public void clockwiseFoldHistoryMarksTheSeatOfEachColumn() {
        // commit() writes synchronously, so the preference is set before the game is built and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("clockWise", true).commit();
        JallalorGameView2 game = startGame(1, "1000");
        FoldHistoryActivity history = historyAfterARound(game);
        ListView folds = history.findViewById(R.id.listfolds);
        boolean sideMarked = false;
        for (int i = 0; i < folds.getAdapter().getCount(); i++) {
            FoldHistory fold = (FoldHistory) game.getGameContext().getHistory().get(i);
            Map<?, ?> row = (Map<?, ?>) folds.getAdapter().getItem(i);
            // Column keys per mark: row 0 is the trick's opener, row 1 its winner.
            String[][] marks = {{"westStart", "eastStart"}, {"westWin", "eastWin"}};
            int[] positions = {fold.getFirstPlayerPosition(), fold.getWinnerPosition()};
            for (int m = 0; m < 2; m++) {
                // A row's west mark holds go_bottom's id as a string exactly when the position is
                // 3, the east mark exactly when it is 1.
                assertEquals(marks[m][0], positions[m] == 3, String.valueOf(R.drawable.go_bottom).equals(row.get(marks[m][0])));
                assertEquals(marks[m][1], positions[m] == 1, String.valueOf(R.drawable.go_bottom).equals(row.get(marks[m][1])));
                // Set when any opener or winner has an odd position, so at least one mark checked
                // above was expected to be shown.
                sideMarked |= positions[m] % 2 == 1;
            }
        }
        assertTrue("east or west opened or won a trick", sideMarked);
    }
}
