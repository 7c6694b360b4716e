/*
 * Bridges game-engine callbacks to one remote client. Notification methods with a body first run
 * checkGameState, which throws GameStoppedException if any of the four seats is empty. They then
 * build a message with RandomProvider and push it through sendActionWithResponse, which skips
 * closed connections and drops send errors. Prompt methods go through sendAndReceive, which
 * resends up to six times until the reply's prefix before "##" matches the request's OPERATION,
 * strips that prefix, and counts I/O failures in failureCount. Each prompt then validates the text
 * and raises JallalorPlayerAdapterException when it is invalid.
 */
package network;

import com.valtavik.jallalor.ctrl.PlayerAdapter;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.errors.JallalorPlayerAdapterException;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.GameRound;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.utils.ServerLogger;
import com.valtavik.server.jallalor.game.GameStoppedException;
import com.valtavik.server.jallalor.model.NetworkPlayer;
import com.google.gson.Gson;
import ai.rules.JallalorRules;
import protocol.RandomProvider;
import tasks.TaskRunner;
import server.ServerState;
import app.codec.JallalorCodec;
import json.JsonMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Forwards game events to one NetworkPlayer over its Connection and turns the client's text
 * replies into game decisions. Notifications drop send errors silently. Prompts raise
 * JallalorPlayerAdapterException when a reply is missing or invalid.
 */
public class RemotePlayerAdapter implements PlayerAdapter {

    /**
     * The remote player whose connection carries every message; its own id and seat are also sent
     * in askBridgedTrump.
     */
    public final NetworkPlayer player;
    /**
     * checkGameState and seatOf read its four seat players, and GameStoppedException is given its
     * table name.
     */
    public final GameTable      game;
    /**
     * Counts I/O failures in sendAndReceive. Once it reaches ServerState.defaultLimit, the client
     * is sent a stop message and the connection is closed.
     */
    public int                  failureCount = 0;

    public RemotePlayerAdapter(NetworkPlayer player, GameTable game) {
        this.player = player;
        this.game = game;
    }

    /**
     * Has no body, so this event sends no message and does not check the table.
     */
    @Override
    public final void onCardPlayedBy(Player player, Card card) {

    }

    @Override
    public final void setDealer(Player player) {
        // Runs before the message is built, so a table with an empty seat stops the game before
        // seatOf reads all four seats.
        checkGameState();
        sendActionWithResponse(RandomProvider.buildMessage("givingCards", null, player.getPlayerId(), seatOf(player.getPlayerId())));
    }

    @Override
    public final void onTrickStarted(Player player, Card card, boolean isJallalorOrRebelote, boolean isCarre) {
        checkGameState();
        // The card is sent via describe() and both flags as "true"/"false" text, after the
        // player's id and seat.
        sendActionWithResponse(RandomProvider.buildMessage("cardPlayed", null, player.getPlayerId(), seatOf(player.getPlayerId()), card.describe(), Boolean.toString(isJallalorOrRebelote), Boolean.toString(isCarre)));
    }

    @Override
    public final void onCardReceived(Card card) {
        checkGameState();
        sendActionWithResponse(RandomProvider.buildMessage("turnedCard", null, card.describe()));
    }

    @Override
    public final void onTrickWon(Player player, Card card) {

    }

    @Override
    public final void onOwnCardPlayed(Card turnedCard) {
        checkGameState();
        // A null turned card is sent as an empty string; a present one uses toString() rather than
        // describe().
        sendActionWithResponse(RandomProvider.buildMessage("gameAboutToStart", null, (turnedCard == null) ? "" : turnedCard.toString()));
    }

    @Override
    public final void onPlayerSeated(Player player) {
        checkGameState();
        // the seat is looked up but not part of the message
        seatOf(player.getPlayerId());
        sendActionWithResponse(RandomProvider.buildMessage("announcesCancelled", null, player.getPlayerId(), player.getPlayerId()));
    }

    @Override
    public final void onPlayerPassed(Player player, boolean turn) {
        checkGameState();
        sendActionWithResponse(RandomProvider.buildMessage("playerPassed", null, player.getPlayerId(), seatOf(player.getPlayerId()), Boolean.toString(turn)));
    }

    @Override
    public final void onTrumpChosen(int trumpId, Player owner) {
        checkGameState();
        sendActionWithResponse(RandomProvider.buildMessage("trumpSelected", null, owner.getPlayerId(), seatOf(owner.getPlayerId()), Integer.toString(trumpId)));
    }

    @Override
    public final void onAnnouncements(Player player, List announce, boolean instantAnnounce) {
        checkGameState();
        // RandomProvider.announcesToString flattens the announcement list to one string.
        sendActionWithResponse(RandomProvider.buildMessage("playerAnnounced", null, player.getPlayerId(), seatOf(player.getPlayerId()), RandomProvider.announcesToString(announce), Boolean.toString(instantAnnounce)));
    }

    @Override
    public final void onTurnStart(Player player) {
        checkGameState();
        // the seat is looked up but not part of the message
        seatOf(player.getPlayerId());
        sendActionWithResponse(RandomProvider.buildMessage("cancelledByAnnounce", null, player.getPlayerId(), player.getPlayerId()));
    }

    @Override
    public final void onBidPlaced(int team, Player announcer) {
        checkGameState();
        sendActionWithResponse(RandomProvider.buildMessage("playerAnnouncedChelem", null, announcer.getPlayerId(), seatOf(announcer.getPlayerId()), Integer.toString(team)));
    }

    @Override
    public final void onGameStart() {
        checkGameState();
        sendActionWithResponse(RandomProvider.buildMessage("nobodyTook", null));
    }

    @Override
    public final void onRoundScored(GameRound currentRound, int valueA, int valueB, boolean isActiveA, boolean isActiveB, int ptA, int ptB) {
        checkGameState();
        // A fresh Gson serialises the whole GameRound into one JSON argument, placed between the
        // two values and the activity flags.
        sendActionWithResponse(RandomProvider.buildMessage("pointComputed", null, Integer.toString(valueA), Integer.toString(valueB), new Gson().toJson(currentRound), Boolean.toString(isActiveA), Boolean.toString(isActiveB), Integer.toString(ptA), Integer.toString(ptB)));
    }

    @Override
    public final void deductPoints(int newScoreNs, int newScoreEw) {

    }

    @Override
    public final void onRoundResult(Player concernedPlayer, int value, int magistral, int team, boolean isValidated) {

    }

    @Override
    public final void onTrickCompleted(Player winner, Card carteMessage, LinkedList fold, boolean lastFold) {
        checkGameState();
        // winner and carteMessage must be non-null since both are dereferenced; the fold is
        // flattened with JallalorCodec.cardsToString.
        sendActionWithResponse(RandomProvider.buildMessage("foldTerminated", null, winner.getPlayerId(), seatOf(winner.getPlayerId()), carteMessage.describe(), JallalorCodec.cardsToString(fold), Boolean.toString(lastFold)));
    }

    @Override
    public final void resetTrump() {
        checkGameState();
        sendActionWithResponse(RandomProvider.buildMessage("packageTerminatedTerminated", null));
    }

    @Override
    public final void onAnnouncementsShown(Player player, List hand) {
        checkGameState();
        sendActionWithResponse(RandomProvider.buildMessage("cancelledForLessThan11Pts", null, player.getPlayerId(), seatOf(player.getPlayerId()), JallalorCodec.cardsToString(hand)));
    }

    @Override
    public final void reset(boolean everybodyGone) {
        checkGameState();
        sendActionWithResponse(RandomProvider.buildMessage("gameFinished", null, Boolean.toString(everybodyGone)));
    }

    /**
     * Nothing is sent; one line is read directly. Only a "nextRound" prefix with "OK" after the
     * first "##" gives true. For example, "nextRound##NO", a line without "##", another operation,
     * or a read error (including end of stream) gives false. A closed connection returns true
     * without reading, and otherwise the read blocks until a line arrives or the socket time-out
     * fires.
     */
    public final boolean isNextRoundReady() {
        checkGameState();
        Connection connection = player.connection;
        if (connection.isClosed()) {
            return true;
        }
        boolean isGhostReady = false;

        try {
            String ghostResponse = connection.readResponse();
            String rte = ghostResponse.contains("##") ? ghostResponse.split("##")[0] : null;
            if ("nextRound".equals(rte)) {
                ghostResponse = ghostResponse.contains("##") ? ghostResponse.split("##")[1] : ghostResponse;
                isGhostReady = "OK".equals(ghostResponse);
            }
        } catch (Exception e1) {
        }

        return isGhostReady;

    }

    /**
     * Accepts -1 to 5, one wider than askInt: "-1" returns -1, while "6" or text fails. A null
     * turned card is sent as an empty string.
     */
    public final int askSecondTrump(Card turnedCard) throws JallalorPlayerAdapterException {
        checkGameState();
        String response = sendAndReceive(RandomProvider.buildMessage("wantToTakeSecondTurn", null, (turnedCard == null) ? "" : turnedCard.describe()));
        try {
            int choice = Integer.parseInt(response);
            if (choice < -1 || choice > 5) {
                throw new JallalorPlayerAdapterException("wantToTakeTopCardSecondTurn", 1002);
            } else {
                return choice;
            }
        } catch (Exception e) {
            throw new JallalorPlayerAdapterException("wantToTakeTopCardSecondTurn", 98);
        }
    }

    /**
     * The bound is fixed at 0 to 5; choiceLimit plays no part in it.
     */
    @Override
    public int askInt(int choiceLimit) throws JallalorPlayerAdapterException {
        checkGameState();
        String response = sendAndReceive(RandomProvider.buildMessage("forceToTake", null));
        try {
            int choice = Integer.parseInt(response);
            if (choice < 0 || choice > 5) {
                throw new JallalorPlayerAdapterException("forceToTakeTurn", 1002);
            } else {
                return choice;
            }
        } catch (Exception e) {
            throw new JallalorPlayerAdapterException("forceToTakeTurn", 98);
        }
    }

    /**
     * The player's hand is sent. The reply must parse to a Card through JallalorCodec.parseCard,
     * otherwise an exception is thrown.
     */
    public final Card askCardToPlay(LinkedList playerDeck) throws JallalorPlayerAdapterException {
        checkGameState();
        // The hand goes out as one string from JallalorCodec.cardsToString.
        String response = sendAndReceive(RandomProvider.buildMessage("playCard", null, JallalorCodec.cardsToString(playerDeck)));
        try {
            Card card = JallalorCodec.parseCard(response);
            if (card == null) {
                throw new JallalorPlayerAdapterException("playCard", 1002);
            } else {
                return card;
            }
        } catch (Exception e) {
            throw new JallalorPlayerAdapterException("playCard", 98);
        }
    }

    /**
     * The message carries this adapter's own player id and seat with newPrice. A reply passes only
     * if it is 0 to 5 and JallalorRules.comparator.compare(newPrice, choice) returns exactly -1;
     * any other result, including other negatives, rejects it. turnedCard must be non-null.
     */
    public final int askBridgedTrump(Card turnedCard, PlayerController winner, int newPrice) throws JallalorPlayerAdapterException {
        checkGameState();
        String response = sendAndReceive(RandomProvider.buildMessage("wantToTakeBridgedTurn", null, turnedCard.describe(), player.getPlayerId(), seatOf(player.getPlayerId()), Integer.toString(newPrice)));
        try {
            int choice = Integer.parseInt(response);
            // "-1" is rejected here, unlike in askSecondTrump.
            if (choice <= -1 || choice > 5) {
                throw new JallalorPlayerAdapterException("wantToTakeBridgedTurn", 1002);
            } else {
                if (JallalorRules.comparator.compare(newPrice, choice) != -1) {
                    throw new JallalorPlayerAdapterException("wantToTakeBridgedTurn", 1002);
                }

                return choice;
            }
        } catch (Exception e) {
            throw new JallalorPlayerAdapterException("wantToTakeBridgedTurn", 98);
        }
    }

    /**
     * Only the exact replies "true" and "false" are accepted. Anything else, including other
     * casing, falls through to the exception, which is labelled "playCard".
     */
    public final boolean askCancelGame() throws JallalorPlayerAdapterException {
        checkGameState();
        String response1 = sendAndReceive(RandomProvider.buildMessage("wantToCancelGame", null));
        try {
            if ("false".equals(response1)) {
                return false;
            } else if ("true".equals(response1)) {
                return true;
            }
        } catch (Exception e) {

        }
        throw new JallalorPlayerAdapterException("playCard", 98);
    }

    public final ArrayList askAnnouncements() throws JallalorPlayerAdapterException {
        checkGameState();
        String response = sendAndReceive(RandomProvider.buildMessage("wantToAnnounce", null));
        try {
            // JallalorCodec.parseAnnouncements decides the format; a null result or any parse
            // exception raises the error.
            ArrayList toAnnounce = JallalorCodec.parseAnnouncements(response);
            if (toAnnounce == null) {
                throw new JallalorPlayerAdapterException("manageAnnouncements", 1003);
            } else {
                return toAnnounce;
            }
        } catch (Exception e) {
            throw new JallalorPlayerAdapterException("manageAnnouncements", 98);
        }
    }

    /**
     * Only -1, 4 and 5 are valid: "4" returns 4, "3" fails. The card goes out via describe() and
     * isCoinched as text.
     */
    public final int askAllTrumpsChoice(Card card, boolean isCoinched) throws JallalorPlayerAdapterException {
        checkGameState();
        String response = sendAndReceive(RandomProvider.buildMessage("wantToTakeAllTrumps", null, card.describe(), Boolean.toString(isCoinched)));
        try {
            int choice = Integer.parseInt(response);
            if (choice != 4 && choice != 5 && choice != -1) {
                throw new JallalorPlayerAdapterException("wantToTakeAllTrumpTurn", 1002);
            } else {
                return choice;
            }
        } catch (Exception e) {
            throw new JallalorPlayerAdapterException("wantToTakeAllTrumpTurn", 98);
        }
    }

    /**
     * Maps the exact replies "0", "200" and "150" to the same numbers; any other reply, such as
     * "100", throws.
     */
    public final int askChelemAnnouncement() throws JallalorPlayerAdapterException {
        checkGameState();
        String response = sendAndReceive(RandomProvider.buildMessage("wantToAnnounceChelem", null));
        boolean chelem150;
        try {
            if ("0".equals(response)) {
                return 0;
            } else if ("200".equals(response)) {
                return 200;
            }
            chelem150 = "150".equals(response);
        } catch (Exception e) {
            throw new JallalorPlayerAdapterException("wantToAnnounceChelem", 1005);
        }
        if (!chelem150) {
            throw new JallalorPlayerAdapterException("wantToAnnounceChelem", 98);
        }
        return 150;
    }

    /**
     * Sends with true as ProtocolSender's third argument. A closed connection sends nothing, and
     * any exception is dropped, so the caller gets no signal of failure.
     */
    public final void sendAction(String request) {
        Connection connection = player.connection;
        if (!connection.isClosed()) {
            try {
                ServerLogger.debug(">><< --" + player.getName() + "-- SEND ACTION " + request);
                ProtocolSender.sendMessage(connection, request, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same as sendAction, except the third argument follows ServerState.ackEnabled, read at each
     * call.
     */
    public final void sendActionWithResponse(String request) {
        Connection connection = player.connection;
        if (!connection.isClosed()) {
            try {
                ServerLogger.debug(">><< --" + player.getName() + "-- SEND ACTION W/ RESP" + request);
                ProtocolSender.sendMessage(connection, request, ServerState.ackEnabled);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the client's answer with its "OPERATION##" prefix removed; a closed connection
     * throws at once without sending.
     */
    public final String sendAndReceive(String request) throws JallalorPlayerAdapterException {
        Connection empis = player.connection;
        String response = null;
        if (empis.isClosed()) {
            throw new JallalorPlayerAdapterException(request, 1001);
        } else {
            try {
                String rte;
                try {
                    // Takes the operation name from the JSON request; an unparseable request
                    // leaves rte null, which limits the exchange to one send.
                    rte = new JsonMessage(request).getString("OPERATION");
                } catch (Exception e) {
                    rte = null;
                }

                boolean ackEnabled = ServerState.ackEnabled;
                String ghostResponse = "";
                // Resends while the reply's "##" prefix differs from rte; a reply without "##"
                // makes ghostResponse null and ends the loop. Example: with rte "playCard",
                // "wantToBet##NO" triggers a resend and "playCard##x" stops it.
                for (int i = 0; i < 6 && ghostResponse != null && !ghostResponse.equals(rte); i++) {
                    ServerLogger.debug(">><< --" + player.getName() + "-- SEND ACTION " + request);
                    empis.send(request);
                    response = empis.readResponse();

                    // One bare "OK" line per send is skipped, and the next line is read as the
                    // real answer.
                    if ("OK".equals(response)) {
                        response = empis.readResponse();
                    }

                    // An empty reply closes the connection, so later sends and prompts see
                    // isClosed() and stop early.
                    if (TaskRunner.isEmpty(response)) {
                        empis.close();

                        throw new JallalorPlayerAdapterException(request, 1001);
                    }

                    ghostResponse = response.contains("##") ? response.split("##")[0] : null;
                    if (rte == null) {
                        break;
                    }
                }

                // Keeps only the text between the first and second "##": "op##a##b" yields "a",
                // and a reply without "##" is returned whole. "op##" splits to one element and
                // fails with an index error, reported as 1001. After six mismatched replies, the
                // last reply's payload is still returned.
                response = (response != null && response.contains("##")) ? response.split("##")[1] : response;
            } catch (IOException ee) {
                // Only I/O failures count toward the limit; empty replies and parse errors reach
                // the general handler below instead.
                failureCount++;
                ServerLogger.debug("AUTO PLAY : " + failureCount + " / " + ServerState.defaultLimit);

                if (failureCount >= ServerState.defaultLimit) {
                    try {
                        // The stop message is sent with false as the third argument; the
                        // connection is then closed whether or not that send succeeds.
                        ProtocolSender.sendMessage(empis, RandomProvider.buildMessage("stop", null), false);
                    } catch (IOException eee) {
                    } finally {
                        try {
                            empis.close();
                        } catch (Exception eee) {
                        }
                    }
                }

                // Thrown on every I/O failure, whether or not the limit was reached.
                throw new JallalorPlayerAdapterException(request, 1001);


            } catch (Exception ee) {
                ee.printStackTrace();
                throw new JallalorPlayerAdapterException(request, 1001);
            }

            return response;
        }
    }


    /**
     * Checks south, east, west and north in turn; whichever seat is empty, the same exception
     * carries the table name.
     */
    public final void checkGameState() {
        if (game.southPlayer == null) {
            throw new GameStoppedException(game.tableName);
        } else if (game.eastPlayer == null) {
            throw new GameStoppedException(game.tableName);
        } else if (game.westPlayer == null) {
            throw new GameStoppedException(game.tableName);
        } else if (game.northPlayer == null) {
            throw new GameStoppedException(game.tableName);
        }
    }

    /**
     * Matches in the order south, north, east, west; a null id or an unseated id gives null. All
     * four seats are dereferenced, so the table must already have passed checkGameState.
     */
    public final String seatOf(String playerId) {
        if (playerId == null) {
            return null;
        }
        if (playerId.equals(game.southPlayer.getPlayerId())) {
            return "south";
        }
        if (playerId.equals(game.northPlayer.getPlayerId())) {
            return "north";
        }
        if (playerId.equals(game.eastPlayer.getPlayerId())) {
            return "east";
        }
        if (playerId.equals(game.westPlayer.getPlayerId())) {
            return "west";
        }
        return null;
    }

    // Other names that callers use for members of this class.
    public int askBridgedTurn(Card turnedCard, PlayerController winner, int newPrice) throws JallalorPlayerAdapterException  {
        return askBridgedTrump(turnedCard, winner, newPrice);
    }

    public int askSecondTurn(Card turnedCard) throws JallalorPlayerAdapterException  {
        return askSecondTrump(turnedCard);
    }

    public int askCardChoice(Card turnedCard) throws JallalorPlayerAdapterException  {
        // Sends the same second-turn prompt and accepts the same -1 to 5 range as askSecondTurn.
        return askSecondTrump(turnedCard);
    }

    public void onRoundFinished(GameRound round, int valueA, int valueB, boolean isActiveA, boolean isActiveB, int ptA, int ptB) {
        // Delegates to onRoundScored, so the table check and the message are identical.
        onRoundScored(round, valueA, valueB, isActiveA, isActiveB, ptA, ptB);
    }
}
