/*
 * Runs statistics writes for a card game off the UI thread, as an AsyncTask whose int, fixed at
 * construction, picks one of three jobs: recording one finished round, filling in team and player
 * name rows, or stopping a game and closing it in the database. The round-recording path,
 * saveTurn, is static. It reads a game context and a point manager and inserts one jallalor_turn
 * row, then per-player and per-team rows keyed by the new turn id. Each database job runs in one
 * transaction that is marked successful only after every step returned without throwing, and that
 * is ended in a finally block, so an exception leaves that job's writes uncommitted.
 * doInBackground always returns null.
 */
package jallalor.stats;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.valtavik.jallalor.AbstractJallalorActivity;
import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CoincheGameContext;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameContext;
import com.jallalor.base.R;

import java.util.LinkedList;

/**
 * The task carries no state beyond its type; all data comes in through the execute arguments,
 * whose expected layout depends on taskType.
 */
public final class StatsTask extends AsyncTask<Object, Void, Object> {

    /**
     * Read only by doInBackground: 0 saves a round, 1 fills in names, and any other value finishes
     * the current game.
     */
    public final int taskType;

    public StatsTask(int taskType) {
        this.taskType = taskType;
    }

    /**
     * The arguments depend on taskType: for 0, the four saveTurn arguments; for 1, a
     * JallalorStatsDatabase at index 0; otherwise an AbstractJallalorActivity at index 0 and a
     * GameCtrl at index 1. A wrong type is caught and logged only in the default branch. In the
     * other two branches the ClassCastException escapes the task.
     */
    @Override
    public final Object doInBackground(Object... arguments) {
        switch (taskType) {
            case 0 -> saveTurn(arguments);
            case 1 -> {
                JallalorStatsDatabase database = (JallalorStatsDatabase) arguments[0];
                // When openDatabase returns false, nothing is written and nothing is logged.
                if (database.openDatabase(database.openHelper, true)) {
                    SQLiteDatabase writableDatabase = database.getDatabase(true);
                    try {
                        // All six name checks share one transaction, so an exception in any of
                        // them discards the updates already made by the earlier ones.
                        writableDatabase.beginTransaction();
                        int northSouthTeamStatsRes = R.string.northsouthteam;
                        // findTeamId returning -1 means no team matched this resource id, and only
                        // then is row 1 given that value as its team_name. Rows are updated, never
                        // inserted, so a missing row 1 is left missing and no error is raised.
                        if (database.findTeamId(northSouthTeamStatsRes) == -1L) {
                            ContentValues teamValues = new ContentValues();
                            teamValues.put("team_name", northSouthTeamStatsRes);
                            writableDatabase.update("jallalor_team", teamValues, "id_team=?", new String[]{Long.toString(1L)});
                        }
                        int eastWestTeamStatsRes = R.string.eastwestteam;
                        // Same check for the second team, which is kept in row 2.
                        if (database.findTeamId(eastWestTeamStatsRes) == -1L) {
                            ContentValues teamValues = new ContentValues();
                            teamValues.put("team_name", eastWestTeamStatsRes);
                            writableDatabase.update("jallalor_team", teamValues, "id_team=?", new String[]{Long.toString(2L)});
                        }
                        int southStatsRes = R.string.south;
                        // Players use fixed user rows: south 1, north 2, east 3, west 4. This
                        // order differs from the player_num values written in saveTurn, where
                        // north is 1 and south is 2.
                        if (database.findUserId(southStatsRes) == -1L) {
                            ContentValues userValues = new ContentValues();
                            userValues.put("user_name", southStatsRes);
                            writableDatabase.update("jallalor_user", userValues, "id_user=?", new String[]{Long.toString(1L)});
                        }
                        int northStatsRes = R.string.north;
                        if (database.findUserId(northStatsRes) == -1L) {
                            ContentValues userValues = new ContentValues();
                            userValues.put("user_name", northStatsRes);
                            writableDatabase.update("jallalor_user", userValues, "id_user=?", new String[]{Long.toString(2L)});
                        }
                        int eastStatsRes = R.string.east;
                        if (database.findUserId(eastStatsRes) == -1L) {
                            ContentValues userValues = new ContentValues();
                            userValues.put("user_name", eastStatsRes);
                            writableDatabase.update("jallalor_user", userValues, "id_user=?", new String[]{Long.toString(3L)});
                        }
                        int westStatsRes = R.string.west;
                        if (database.findUserId(westStatsRes) == -1L) {
                            ContentValues userValues = new ContentValues();
                            userValues.put("user_name", westStatsRes);
                            writableDatabase.update("jallalor_user", userValues, "id_user=?", new String[]{Long.toString(4L)});
                        }
                        // Reached only if every lookup and update above returned without throwing.
                        writableDatabase.setTransactionSuccessful();
                    } catch (Exception exception) {
                        Log.e("StatsAdapter", "Cannot update names", exception);
                    } finally {
                        // endTransaction has its own try, so a failure while closing is logged
                        // rather than thrown out of the background thread.
                        try {
                            writableDatabase.endTransaction();
                        } catch (Exception exception) {
                            Log.e("StatsAdapter", "Cannot close update name transaction", exception);
                        }
                    }
                }
            }
            default -> {
                try {
                    AbstractJallalorActivity activity = (AbstractJallalorActivity) arguments[0];
                    GameCtrl gameController = (GameCtrl) arguments[1];
                    // The replaced game goes no further, so no round of it is recorded after its end.
                    gameController.stop();
                    // getStatsDatabase(false) serves as a probe. The cancel timestamp and
                    // finishGame run only when it returns a database, and the database is then
                    // fetched again with true for finishGame.
                    if (activity.getStatsDatabase(false) != null) {
                        // The cancel time is saved under the key cancelTS before the game is
                        // closed in the database.
                        activity.saveTimestamp(System.currentTimeMillis(), "cancelTS");
                        activity.getStatsDatabase(true).finishGame(gameController.getGameContext(),
                                gameController.getPointManager());
                    }
                    // Listeners are told that a team reached its score whether or not a stats
                    // database existed. An exception in any earlier step of this block skips this
                    // call and is only logged.
                    gameController.notifyTeamReachedScore(activity.getGameListener());
                    Log.i("Jallalor", "Finishing previous game in DB");
                } catch (Exception exception) {
                    Log.e("Jallalor", "Cannot force finish previous game : ", exception);
                }
            }
        }

        return null;
    }

    /**
     * Expects arguments in the order GameContext, PointManager, JallalorStatsDatabase, Long game id;
     * another order or type throws ClassCastException before any transaction starts. Being static,
     * it can run on the caller's thread as well as from task type 0.
     */
    public static void saveTurn(Object... arguments) {
        // The casts run before the readiness check, so wrong arguments fail even when the database
        // is not ready.
        GameContext gameContext = (GameContext) arguments[0];
        PointManager pointManager = (PointManager) arguments[1];
        JallalorStatsDatabase database = (JallalorStatsDatabase) arguments[2];
        Long gameId = (Long) arguments[3];
        // Returns without writing anything, and without opening a transaction, when isReady
        // reports the database not ready.
        if (!JallalorStatsDatabase.isReady(database, database.openHelper)) {
            return;
        }

        SQLiteDatabase writableDatabase = JallalorStatsDatabase.openWritable(database);
        try {
            writableDatabase.beginTransaction();
            // The game row is created the first time one of its rounds is saved, with the game's
            // jallalor threshold. Because this happens inside the same transaction, a failed round
            // also rolls back a game row created for it.
            if (!database.gameExists(gameId)) {
                JallalorStatsDatabase.insertGame(writableDatabase, gameId,
                        gameContext.getJallalorThreshold());
            }

            ContentValues turnValues = new ContentValues();
            turnValues.put("id_game", gameId);
            Card turnedCard = gameContext.turnedCard;
            // A round with no turned card stores an empty string instead of null.
            turnValues.put("turned_card", turnedCard == null ? "" : turnedCard.toString());
            turnValues.put("advantage", gameContext.getGameRules().getGiveAdv());
            // The state is copied once here, so the bridged override below changes only the stored
            // result. The later taker and fold checks call getState() again and see the unmodified
            // value.
            int pointsState = pointManager.getState();
            // In bridged jallalor the stored result becomes 3 whenever one team has collected no
            // card at all. This replaces whatever state the point manager reported. Other rule
            // sets keep the point manager's state unchanged.
            if (gameContext.getGameRules().isBridgedJallalor()) {
                // Result 3 when one team has won no fold
                if ((gameContext.northCards.isEmpty()
                        && gameContext.getSouthCards().isEmpty())
                        || (gameContext.eastCards.isEmpty()
                        && gameContext.westCards.isEmpty())) {
                    pointsState = 3;
                }
            }

            turnValues.put("result", pointsState);
            // Trump, taker, bet and coinche columns are filled only when there is a taker and the
            // point manager's state is not 6. Otherwise those columns are left out of the row.
            if (gameContext.getTaker() != null
                    && pointManager.getState() != 6) {
                turnValues.put("trump_color", gameContext.getTrumpColor());
                turnValues.put("id_taker",
                        database.findUserId(((AbstractPlayerCtrl) gameContext.getTakerCtrl()).getPlayerName()));
                if (gameContext instanceof CoincheGameContext coincheGameContext) {
                    int betValue = coincheGameContext.getBet().getValue(false);
                    // A high chelem stores 252 whatever the bet's own value is. getValue(false) is
                    // still called first.
                    int bet = gameContext.isHighChelem() ? 252 : betValue;
                    turnValues.put("bet", bet);
                    // 0 means no coinche, 1 a coincher and 2 an overcoincher. The overcoincher
                    // test comes first, so a round with both is stored as 2.
                    int coincheState = 0;
                    if (coincheGameContext.hasOverCoincherPlayer()) {
                        coincheState = 2;
                    } else if (coincheGameContext.hasCoincherPlayer()) {
                        coincheState = 1;
                    }

                    turnValues.put("coinchstatus", coincheState);
                }
            }

            long time = System.currentTimeMillis();
            turnValues.put("time", time);
            // Stored as 1 when this round's score replaced an earlier one, else 0.
            turnValues.put("replayed", gameContext.isCurrentScoreReplaced() ? 1 : 0);
            // insert returns the new row id, which becomes id_turn for every later row of this
            // round. On failure insert returns -1 without throwing, and that value is then used as
            // id_turn.
            long turnId = writableDatabase.insert("jallalor_turn", null, turnValues);
            LinkedList<FoldHistory> folds = gameContext.getHistory();
            // Per-player card statistics and hand strings are written only when the context has a
            // history list. With a null history, none of these rows exist for the round.
            if (folds != null) {
                // Each builder collects one player's played cards in fold order, each preceded by
                // a space, so after three folds it holds three space-prefixed card strings.
                StringBuilder northCardsBuilder = new StringBuilder(30);
                StringBuilder southCardsBuilder = new StringBuilder(30);
                StringBuilder eastCardsBuilder = new StringBuilder(30);
                StringBuilder westCardsBuilder = new StringBuilder(30);
                // Suit counters are indexed by getColor(). A color outside 0 to 3 throws
                // ArrayIndexOutOfBoundsException, which the outer catch logs, and the whole round
                // is rolled back.
                Integer[] northCounts = {0, 0, 0, 0};
                Integer[] southCounts = {0, 0, 0, 0};
                Integer[] eastCounts = {0, 0, 0, 0};
                Integer[] westCounts = {0, 0, 0, 0};
                int trumpColor = gameContext.getTrumpColor();
                // Per-player tallies of trump points, aces, saved aces, jacks, nines and tens.
                // They start at 0 and stay 0 for a round without folds.
                int northTrumps = 0;
                int northAces = 0;
                int northSavedAces = 0;
                int northJacks = 0;
                int northNines = 0;
                int northTens = 0;
                int southTrumps = 0;
                int southAces = 0;
                int southSavedAces = 0;
                int southJacks = 0;
                int southNines = 0;
                int southTens = 0;
                int eastTrumps = 0;
                int eastAces = 0;
                int eastSavedAces = 0;
                int eastJacks = 0;
                int eastNines = 0;
                int eastTens = 0;
                int westTrumps = 0;
                int westAces = 0;
                int westSavedAces = 0;
                int westJacks = 0;
                int westNines = 0;
                int westTens = 0;
                // The history is fetched again here instead of reusing folds. Each fold holds
                // exactly one card per player.
                for (FoldHistory fold : (LinkedList<FoldHistory>) gameContext.getHistory()) {
                    // Trump points are summed only for a trump color below 4, so with 4 or more
                    // every player's trump total stays 0. Each played trump adds its
                    // getPointsForTrump value: if a player's two trumps return 20 and 14,
                    // num_trumps becomes 34.
                    if (trumpColor < 4) {
                        if (fold.getNorthCard().getColor() == trumpColor) {
                            northTrumps += fold.getNorthCard().getCard().getPointsForTrump(trumpColor);
                        }

                        if (fold.getWestCard().getColor() == trumpColor) {
                            westTrumps += fold.getWestCard().getCard().getPointsForTrump(trumpColor);
                        }

                        if (fold.getSouthCard().getColor() == trumpColor) {
                            southTrumps += fold.getSouthCard().getCard().getPointsForTrump(trumpColor);
                        }

                        if (fold.getEastCard().getColor() == trumpColor) {
                            eastTrumps += fold.getEastCard().getCard().getPointsForTrump(trumpColor);
                        }
                    }

                    // Each fold adds 1 to exactly one suit entry for each player, so every
                    // player's four entries sum to the number of folds.
                    int color = fold.getSouthCard().getColor();
                    southCounts[color] = southCounts[color] + 1;
                    color = fold.getNorthCard().getColor();
                    northCounts[color] = northCounts[color] + 1;
                    color = fold.getEastCard().getColor();
                    eastCounts[color] = eastCounts[color] + 1;
                    color = fold.getWestCard().getColor();
                    westCounts[color] = westCounts[color] + 1;
                    // The builders append the same card objects whose points are summed above,
                    // relying on their string form.
                    northCardsBuilder.append(" ");
                    northCardsBuilder.append(fold.getNorthCard().getCard());
                    southCardsBuilder.append(" ");
                    southCardsBuilder.append(fold.getSouthCard().getCard());
                    eastCardsBuilder.append(" ");
                    eastCardsBuilder.append(fold.getEastCard().getCard());
                    westCardsBuilder.append(" ");
                    westCardsBuilder.append(fold.getWestCard().getCard());
                    // Rank index 0 goes to the aces tally, 5 to nines, 4 to tens and 3 to jacks.
                    // The else-if chain lets a card feed at most one counter, and any other index
                    // feeds none.
                    if (fold.getNorthCard().getRank().getIndex() == 0) {
                        northAces++;
                        // An ace played by north also counts as saved when isTerminalFold returns
                        // true for its fold.
                        if (JallalorStatsDatabase.isTerminalFold(fold)) {
                            northSavedAces++;
                        }
                    } else if (fold.getNorthCard().getRank().getIndex() == 5) {
                        northNines++;
                    } else if (fold.getNorthCard().getRank().getIndex() == 4) {
                        northTens++;
                    } else if (fold.getNorthCard().getRank().getIndex() == 3) {
                        northJacks++;
                    }

                    if (fold.getSouthCard().getRank().getIndex() == 0) {
                        southAces++;
                        if (JallalorStatsDatabase.isTerminalFold(fold)) {
                            southSavedAces++;
                        }
                    } else if (fold.getSouthCard().getRank().getIndex() == 5) {
                        southNines++;
                    } else if (fold.getSouthCard().getRank().getIndex() == 4) {
                        southTens++;
                    } else if (fold.getSouthCard().getRank().getIndex() == 3) {
                        southJacks++;
                    }

                    if (fold.getEastCard().getRank().getIndex() == 0) {
                        eastAces++;
                        if (!JallalorStatsDatabase.isTerminalFold(fold)) {
                            eastSavedAces++;
                        }
                    } else if (fold.getEastCard().getRank().getIndex() == 5) {
                        eastNines++;
                    } else if (fold.getEastCard().getRank().getIndex() == 4) {
                        eastTens++;
                    } else if (fold.getEastCard().getRank().getIndex() == 3) {
                        eastJacks++;
                    }

                    if (fold.getWestCard().getRank().getIndex() == 0) {
                        westAces++;
                        if (!JallalorStatsDatabase.isTerminalFold(fold)) {
                            westSavedAces++;
                        }
                    } else if (fold.getWestCard().getRank().getIndex() == 5) {
                        westNines++;
                    } else if (fold.getWestCard().getRank().getIndex() == 4) {
                        westTens++;
                    } else if (fold.getWestCard().getRank().getIndex() == 3) {
                        westJacks++;
                    }
                }

                // Each player gets one jallalor_cards_turn row linked by id_player and turnId.
                // hand_colors is that player's suit-count array passed through joinDescending.
                ContentValues northDeclValues = new ContentValues();
                northDeclValues.put("id_player", database.findUserId(R.string.north));
                northDeclValues.put("id_turn", turnId);
                northDeclValues.put("num_as", northAces);
                northDeclValues.put("num_saved_as", northSavedAces);
                northDeclValues.put("num_jack", northJacks);
                northDeclValues.put("num_nine", northNines);
                northDeclValues.put("num_ten", northTens);
                northDeclValues.put("num_trumps", northTrumps);
                northDeclValues.put("hand_colors", JallalorStatsDatabase.joinDescending(northCounts));
                writableDatabase.insert("jallalor_cards_turn", null, northDeclValues);
                ContentValues southDeclValues = new ContentValues();
                southDeclValues.put("id_player", database.findUserId(R.string.south));
                southDeclValues.put("id_turn", turnId);
                southDeclValues.put("num_as", southAces);
                southDeclValues.put("num_saved_as", southSavedAces);
                southDeclValues.put("num_jack", southJacks);
                southDeclValues.put("num_nine", southNines);
                southDeclValues.put("num_ten", southTens);
                southDeclValues.put("num_trumps", southTrumps);
                southDeclValues.put("hand_colors", JallalorStatsDatabase.joinDescending(southCounts));
                writableDatabase.insert("jallalor_cards_turn", null, southDeclValues);
                ContentValues eastDeclValues = new ContentValues();
                eastDeclValues.put("id_player", database.findUserId(R.string.east));
                eastDeclValues.put("id_turn", turnId);
                eastDeclValues.put("num_as", eastAces);
                eastDeclValues.put("num_saved_as", eastSavedAces);
                eastDeclValues.put("num_jack", eastJacks);
                eastDeclValues.put("num_nine", eastNines);
                eastDeclValues.put("num_ten", eastTens);
                eastDeclValues.put("num_trumps", eastTrumps);
                eastDeclValues.put("hand_colors", JallalorStatsDatabase.joinDescending(eastCounts));
                writableDatabase.insert("jallalor_cards_turn", null, eastDeclValues);
                ContentValues westDeclValues = new ContentValues();
                westDeclValues.put("id_player", database.findUserId(R.string.west));
                westDeclValues.put("id_turn", turnId);
                westDeclValues.put("num_as", westAces);
                westDeclValues.put("num_saved_as", westSavedAces);
                westDeclValues.put("num_jack", westJacks);
                westDeclValues.put("num_nine", westNines);
                westDeclValues.put("num_ten", westTens);
                westDeclValues.put("num_trumps", westTrumps);
                westDeclValues.put("hand_colors", JallalorStatsDatabase.joinDescending(westCounts));
                writableDatabase.insert("jallalor_cards_turn", null, westDeclValues);
                // All four hand rows share one timestamp, taken separately from the turn row's
                // time. These rows carry no turn id, only the hand, time and trump.
                long timeStamp = System.currentTimeMillis();
                // player_num is stored as text: 1 north, 2 south, 3 east, 4 west. A builder is
                // empty only when the history holds no folds.
                if (northCardsBuilder.length() > 0) {
                    ContentValues northCardsValues = new ContentValues();
                    northCardsValues.put("player_num", "1");
                    northCardsValues.put("hand", northCardsBuilder.toString());
                    northCardsValues.put("time", timeStamp);
                    northCardsValues.put("trump", gameContext.getTrumpColor());
                    writableDatabase.insert("jallalor_hand_stat", null, northCardsValues);
                }

                if (northCardsBuilder.length() > 0) {
                    ContentValues southCardsValues = new ContentValues();
                    southCardsValues.put("player_num", "2");
                    southCardsValues.put("hand", southCardsBuilder.toString());
                    southCardsValues.put("time", timeStamp);
                    southCardsValues.put("trump", gameContext.getTrumpColor());
                    writableDatabase.insert("jallalor_hand_stat", null, southCardsValues);
                }

                if (eastCardsBuilder.length() > 0) {
                    ContentValues eastCardsValues = new ContentValues();
                    eastCardsValues.put("player_num", "3");
                    eastCardsValues.put("hand", eastCardsBuilder.toString());
                    eastCardsValues.put("time", timeStamp);
                    eastCardsValues.put("trump", gameContext.getTrumpColor());
                    writableDatabase.insert("jallalor_hand_stat", null, eastCardsValues);
                }

                if (westCardsBuilder.length() > 0) {
                    ContentValues westCardsValues = new ContentValues();
                    westCardsValues.put("player_num", "4");
                    westCardsValues.put("hand", westCardsBuilder.toString());
                    westCardsValues.put("time", timeStamp);
                    westCardsValues.put("trump", gameContext.getTrumpColor());
                    writableDatabase.insert("jallalor_hand_stat", null, westCardsValues);
                }
            }

            // Both team score rows are written for every saved round, even with no taker or no
            // history. Each holds the rounded score, the raw fold points and the announcement
            // points of one team.
            ContentValues northScoreValues = new ContentValues();
            northScoreValues.put("id_team", database.findTeamId(R.string.northsouthteam));
            northScoreValues.put("id_turn", turnId);
            northScoreValues.put("score", pointManager.getNorthSouthTeamRoundedPoints());
            northScoreValues.put("fold_score", pointManager.getNorthSouthTeamPoints());
            northScoreValues.put("annoucements", pointManager.getNorthSouthAnnouncementPoints());
            writableDatabase.insert("jallalor_turn_team_score", null, northScoreValues);
            ContentValues eastScoreValues = new ContentValues();
            eastScoreValues.put("id_team", database.findTeamId(R.string.eastwestteam));
            eastScoreValues.put("id_turn", turnId);
            eastScoreValues.put("score", pointManager.getEastWestTeamRoundedPoints());
            eastScoreValues.put("fold_score", pointManager.getEastWestTeamPoints());
            eastScoreValues.put("annoucements", pointManager.getEastWestAnnouncementPoints());
            writableDatabase.insert("jallalor_turn_team_score", null, eastScoreValues);
            // Same condition as the taker columns above, evaluated again against the unmodified
            // point state.
            if (gameContext.getTaker() != null && pointManager.getState() != 6) {
                // Fold points sum the cards each player collected from won folds. Hand points,
                // below, sum the cards each player played.
                int northFoldPoints = 0;
                for (Card card : gameContext.northCards) {
                    northFoldPoints += card.getPointsForTrump(gameContext.getTrumpColor());
                }

                int southFoldPoints = 0;
                for (Card card : (LinkedList<Card>) gameContext.getSouthCards()) {
                    southFoldPoints += card.getPointsForTrump(gameContext.getTrumpColor());
                }

                int eastFoldPoints = 0;
                for (Card card : gameContext.eastCards) {
                    eastFoldPoints += card.getPointsForTrump(gameContext.getTrumpColor());
                }

                int westFoldPoints = 0;
                for (Card card : gameContext.westCards) {
                    westFoldPoints += card.getPointsForTrump(gameContext.getTrumpColor());
                }

                int northHandPoints = 0;
                int southHandPoints = 0;
                int eastHandPoints = 0;
                int westHandPoints = 0;
                for (FoldHistory fold : (LinkedList<FoldHistory>) gameContext.getHistory()) {
                    northHandPoints += fold.getNorthCard().getCard().getPointsForTrump(gameContext.getTrumpColor());
                    southHandPoints +=
                            fold.getSouthCard().getCard().getPointsForTrump(gameContext.getTrumpColor());
                    eastHandPoints += fold.getEastCard().getCard().getPointsForTrump(gameContext.getTrumpColor());
                    westHandPoints +=
                            fold.getWestCard().getCard().getPointsForTrump(gameContext.getTrumpColor());
                    // Add dix de der if this is last round
                    if (gameContext.getHistory().indexOf(fold) == gameContext.getHistory().size() - 1) {
                        // Winner positions map 0 to north, 1 to west, 2 to south and 3 to east,
                        // and only fold points get the 10 bonus. Example: if west collected cards
                        // worth 25 and won the last fold, west's fold_points is 35, while
                        // hand_points are unchanged.
                        switch (fold.getWinnerPosition()) {
                            case 0:
                                northFoldPoints += 10;
                                break;
                            case 1:
                                westFoldPoints += 10;
                                break;
                            case 2:
                                southFoldPoints += 10;
                                break;
                            case 3:
                                eastFoldPoints += 10;
                                break;
                        }
                    }
                }

                ContentValues northFoldValues = new ContentValues();
                northFoldValues.put("id_user", database.findUserId(R.string.north));
                northFoldValues.put("id_turn", turnId);
                // num_folds is the count of collected cards divided by 4, so 12 collected cards
                // give 3 folds. Integer division drops any remainder.
                northFoldValues.put("num_folds", gameContext.northCards.size() / 4);
                northFoldValues.put("hand_points", northHandPoints);
                northFoldValues.put("fold_points", northFoldPoints);
                writableDatabase.insert("jallalor_folds_turn", null, northFoldValues);
                ContentValues southFoldValues = new ContentValues();
                southFoldValues.put("id_user", database.findUserId(R.string.south));
                southFoldValues.put("id_turn", turnId);
                southFoldValues.put("num_folds", gameContext.getSouthCards().size() / 4);
                southFoldValues.put("hand_points", southHandPoints);
                southFoldValues.put("fold_points", southFoldPoints);
                writableDatabase.insert("jallalor_folds_turn", null, southFoldValues);
                ContentValues eastFoldValues = new ContentValues();
                eastFoldValues.put("id_user", database.findUserId(R.string.east));
                eastFoldValues.put("id_turn", turnId);
                eastFoldValues.put("num_folds", gameContext.eastCards.size() / 4);
                eastFoldValues.put("hand_points", eastHandPoints);
                eastFoldValues.put("fold_points", eastFoldPoints);
                writableDatabase.insert("jallalor_folds_turn", null, eastFoldValues);
                ContentValues westFoldValues = new ContentValues();
                westFoldValues.put("id_user", database.findUserId(R.string.west));
                westFoldValues.put("id_turn", turnId);
                westFoldValues.put("num_folds", gameContext.westCards.size() / 4);
                westFoldValues.put("hand_points", westHandPoints);
                westFoldValues.put("fold_points", westFoldPoints);
                writableDatabase.insert("jallalor_folds_turn", null, westFoldValues);
            }

            Log.d("StatsAdapter", ">>> New game turn correctly added in stat db");
            // Single commit point for the whole round: game, turn, card, hand, score and fold
            // rows.
            writableDatabase.setTransactionSuccessful();
        } catch (Exception exception) {
            Log.e("StatsAdapter", "Cannot create turn", exception);
        } finally {
            try {
                // If setTransactionSuccessful was not reached, ending the transaction rolls back
                // every row written above. A failure here is only logged.
                writableDatabase.endTransaction();
            } catch (Exception exception) {
                Log.e("StatsAdapter", "Cannot end DB transaction : ", exception);
            }
        }
    }
}
