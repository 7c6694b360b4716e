package app.jallalor.advice;

import android.util.Log;
import android.widget.Toast;

import com.valtavik.jallalor.JallalorActivity;
import com.valtavik.jallalor.ctrl.AIPlayerCtrl;
import com.valtavik.jallalor.ctrl.GameCtrl;
import com.valtavik.jallalor.ctrl.HumanPlayerCtrl;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.ctrl.ai.AIConfiguration;
import com.valtavik.jallalor.ctrl.coinche.AICoinchePlayerCtrl;
import com.valtavik.jallalor.ctrl.coinche.CoincheGameCtrl;
import com.valtavik.jallalor.ctrl.coinche.HumanCoinchePlayerCtrl;
import com.valtavik.jallalor.ctrl.coinche.StephanoiseCoincheGameCtrl;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.GameRules;
import com.valtavik.jallalor.model.Player;
import com.jallalor.base.R;
import com.google.gson.internal.h_2;
import stats.StatsExporter;
import app.jallalor.util.JallalorUtils;
import java.util.ArrayList;
import java.util.List;

public abstract class AuctionAdvisor {
    public static final h_2 cardComparator = new h_2(1);

    /**
     * Counts suits other than activeColor in which the hand holds the figure-0 card and at most
     * excludedSuit cards. The loop assumes Color.getAllColors() has at least four entries.
     */
    public static int countSafeSuits(int activeColor, int excludedSuit, List<Card> cards) {
        int[] colors = Color.getAllColors();
        int count = 0;
        for (int index = 0; index < 4; index++) {
            int suit = colors[index];
            if (suit != activeColor
                    && cards.contains(CardPackage.findCard(0, suit))
                    && countSuitCards(suit, cards) <= excludedSuit) {
                count++;
            }
        }
        return count;
    }

    public static void buildCoincheDeal(String log, GameCtrl game) {
        // Hands are read as 8 cards per seat, starting with the player after the dealer, which
        // gives a 32-card deck.
        PlayerController south = game.getNextPlayer(game.getState().getDealer());
        ArrayList<Card> southCards = readHand(log, south, 8);
        PlayerController west = game.getNextPlayer(south);
        ArrayList<Card> westCards = readHand(log, west, 8);
        PlayerController north = game.getNextPlayer(west);
        ArrayList<Card> northCards = readHand(log, north, 8);
        PlayerController east = game.getNextPlayer(north);
        ArrayList<Card> eastCards = readHand(log, east, 8);

        // Rebuild the deck in dealing order: 3, then 2, then 3 cards per player
        ArrayList<Card> deckCards = new ArrayList<>();
        moveFirstCards(southCards, deckCards, 3);
        moveFirstCards(westCards, deckCards, 3);
        moveFirstCards(northCards, deckCards, 3);
        moveFirstCards(eastCards, deckCards, 3);

        moveFirstCards(southCards, deckCards, 2);
        moveFirstCards(westCards, deckCards, 2);
        moveFirstCards(northCards, deckCards, 2);
        moveFirstCards(eastCards, deckCards, 2);

        moveFirstCards(southCards, deckCards, 3);
        moveFirstCards(westCards, deckCards, 3);
        moveFirstCards(northCards, deckCards, 3);
        moveFirstCards(eastCards, deckCards, 3);

        game.getState().getDeck().setCards(deckCards);
    }

    /**
     * Counts the cards with figure index 5 that lie outside activeColor.
     */
    public static int countOwnedRuns(int activeColor, List<Card> cards) {
        int count = 0;
        for (Card card : cards) {
            if (card.figure.getIndex() == 5 && card.seat != activeColor && countSuitCards(card.seat, cards) >= 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns null for a null log and also after any parsing or consistency failure, in which case
     * a short toast reports a corrupted log.
     */
    public static GameCtrl createGameFromLog(JallalorActivity activity, String log, boolean keepCardsOnTable) {
        if (log == null) {
            return null;
        }

        try {
            GameRules rules = parseRules(log);
            Player north = new Player("north", activity.getString(R.string.north));
            Player west = new Player("west", activity.getString(R.string.west));
            Player south = new Player("south", activity.getString(R.string.south));
            Player east = new Player("east", activity.getString(R.string.east));
            GameCtrl game;
            boolean coinche;
            // The Stephanoise marker must be tested before the generic bet markers, so that a log
            // carrying both builds a StephanoiseCoincheGameCtrl.
            if (log.contains("Coinche Stephanoise : true")) {
                game = new StephanoiseCoincheGameCtrl();
                game.initialize();
                game.listener = activity.getGameListener();
                coinche = true;
                rules.setStephanoiseCoinch(true);
            } else if (log.contains("CoinchePointManager")
                    || log.contains(" Bet : ")
                    || log.contains("\nBet : ")) {
                game = log.contains("Bridged Jallalor : true") ? new CoincheGameCtrl(4) : new CoincheGameCtrl(2);
                game.initialize();
                game.listener = activity.getGameListener();
                coinche = true;
                if (log.contains("Bridged Jallalor : true")) {
                    rules.setBridgedJallalor(true);
                }
            } else {
                // When both the bridged and modern flags are present, the bridged variant wins
                // because it is tested first.
                if (log.contains("Bridged Jallalor : true")) {
                    game = new GameCtrl(0);
                    game.initialize();
                    rules.setBridgedJallalor(true);
                } else if (log.contains("Modern Jallalor : true")) {
                    game = new GameCtrl(11);
                    game.initialize();
                    rules.setModernJallalor(true);
                    JallalorUtils.applyModernJallalor(rules);
                } else {
                    game = new GameCtrl();
                    game.initialize();
                }
                game.listener = activity.getGameListener();
                coinche = false;
            }

            loadConfiguration(log, "EastWestConfiguration :", rules.getEastAIConfiguration());
            loadConfiguration(log, "NorthConfiguration :", rules.getNorthAIConfiguration());

            // The seed is the current time, so it differs on every load; the cards come from the
            // log below.
            String seed = System.currentTimeMillis() + "";
            AIPlayerCtrl northCtrl = coinche
                    ? new AICoinchePlayerCtrl(game.getCardPackage(), north, south,
                    rules.isPlayClockWise() ? east : west, rules.isPlayClockWise() ? west : east,
                    R.string.north, rules.getNorthAIConfiguration().getAiLevel(), rules, rules.getNorthAIConfiguration())
                    : new AIPlayerCtrl(game.getCardPackage(), north, south,
                    rules.isPlayClockWise() ? east : west, rules.isPlayClockWise() ? west : east,
                    R.string.north, rules.getNorthAIConfiguration().getAiLevel(), rules, rules.getNorthAIConfiguration());
            // South is the human seat with a fixed level of 3, and it shares the north AI
            // configuration.
            AIPlayerCtrl southCtrl = coinche
                    ? new HumanCoinchePlayerCtrl(game.getCardPackage(), south, north,
                    rules.isPlayClockWise() ? west : east, rules.isPlayClockWise() ? east : west,
                    R.string.south, 3, rules, rules.getNorthAIConfiguration())
                    : new HumanPlayerCtrl(game.getCardPackage(), south, north,
                    rules.isPlayClockWise() ? west : east, rules.isPlayClockWise() ? east : west,
                    R.string.south, 3, rules, rules.getNorthAIConfiguration());
            AIPlayerCtrl eastCtrl = coinche
                    ? new AICoinchePlayerCtrl(game.getCardPackage(), east, west,
                    rules.isPlayClockWise() ? south : north, rules.isPlayClockWise() ? north : south,
                    R.string.east, rules.getEastAIConfiguration().getAiLevel(), rules, rules.getEastAIConfiguration())
                    : new AIPlayerCtrl(game.getCardPackage(), east, west,
                    rules.isPlayClockWise() ? south : north, rules.isPlayClockWise() ? north : south,
                    R.string.east, rules.getEastAIConfiguration().getAiLevel(), rules, rules.getEastAIConfiguration());
            AIPlayerCtrl westCtrl = coinche
                    ? new AICoinchePlayerCtrl(game.getCardPackage(), west, east,
                    rules.isPlayClockWise() ? north : south, rules.isPlayClockWise() ? south : north,
                    R.string.west, rules.getEastAIConfiguration().getAiLevel(), rules, rules.getEastAIConfiguration())
                    : new AIPlayerCtrl(game.getCardPackage(), west, east,
                    rules.isPlayClockWise() ? north : south, rules.isPlayClockWise() ? south : north,
                    R.string.west, rules.getEastAIConfiguration().getAiLevel(), rules, rules.getEastAIConfiguration());
            game.setupGame(seed, rules, northCtrl, southCtrl, eastCtrl, westCtrl);
            northCtrl.setNorthSouthTeam(true);
            southCtrl.setNorthSouthTeam(true);
            eastCtrl.setNorthSouthTeam(false);
            westCtrl.setNorthSouthTeam(false);

            // The dealer must be set before the deal is rebuilt, because buildCoincheDeal reads
            // hands starting with the player after the dealer.
            game.getState().setDealer(findStartingPlayer(log, game, northCtrl, southCtrl, eastCtrl, westCtrl));

            int challengePoints = 0;
            int claimIndex = log.indexOf("Challenge Points : ");
            if (claimIndex != -1) {
                try {
                    int start = claimIndex + "Challenge Points : ".length();
                    // The newline search starts one character past the value. A missing newline or
                    // a non-numeric value throws here and leaves the points at 0, so "Challenge
                    // Points : 120\n" gives 120.
                    int end = log.indexOf("\n", start + 1);
                    challengePoints = Integer.parseInt(log.substring(start, end));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            game.getState().setChallengePoints(challengePoints);

            // Keeping cards on the table starts from zeroed scores instead of the logged score
            // summary.
            if (keepCardsOnTable) {
                game.getState().resetScores();
            } else {
                applyScoreSummary(log, game);
                game.getState().updateScores();
            }

            if (rules.isStephanoiseCoinch()) {
                restoreHands(log, game);
            } else if (coinche) {
                buildCoincheDeal(log, game);
            } else {
                restoreDeal(log, game);
            }

            game.getState().setPhase(10);
            PlayerController starter = game.getPreviousPlayer(game.getState().getDealer());
            // A deck that is incomplete or holds duplicates aborts the load through the catch
            // below, so no half-built game is returned.
            if (!CardPackage.isComplete(game.getState().getDeck().cards)) {
                Log.e("ChallengeCreator", "Error with card package content : " + game.getState().getDeck());
                throw new Exception("Package is not full or with doubles");
            }
            // The found player keeps the lead: its predecessor becomes dealer, and the player
            // after that predecessor, which is the found player, plays first.
            game.getState().setDealer(starter);
            game.getState().setCurrentPlayer(game.getNextPlayer(starter));
            game.setPaused(false);
            return game;
        } catch (Exception e) {
            Log.e("ChallengeCreator", "Cannot create game from log", e);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.corruptedGameLog), Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Counts non-active-colour cards of order 10 whose suit length exceeds the gap between the
     * figure-0 card's points and this card's points, and is below 4.
     */
    public static int countPartnerCandidates(int activeColor, List<Card> cards) {
        ArrayList<Integer> seenColors = new ArrayList<>();
        seenColors.add(activeColor);
        int count = 0;
        for (Card card : cards) {
            int color = card.seat;
            // The active colour, and any suit whose figure-0 card has already been seen, are
            // skipped. The result therefore depends on the order of cards in the list.
            if (seenColors.contains(color)) {
                continue;
            }
            if (card.figure.getIndex() == 0) {
                seenColors.add(color);
                continue;
            }
            if (card.getOrder(activeColor) != 10) {
                continue;
            }
            int jallalorColor = CardPackage.findCard(0, color).getPoints(activeColor);
            if (countSuitCards(color, cards) > jallalorColor - card.getPoints(activeColor)
                    && countSuitCards(color, cards) < 4) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only decoding errors are caught here; failures inside createGameFromLog are already reported
     * there and come back as null.
     */
    public static GameCtrl createGameFromEncodedLog(JallalorActivity activity, String encodedLog, boolean keepCardsOnTable) {
        if (encodedLog == null) {
            return null;
        }
        try {
            return createGameFromLog(activity, StatsExporter.decode(encodedLog), keepCardsOnTable);
        } catch (Exception e) {
            Log.e("ChallengeCreator", "Cannot create game from log", e);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.corruptedGameLog), Toast.LENGTH_SHORT).show();
            return null;
        }
    }

}
