package com.valtavik.jallalor.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * Represents an online game table (Game room).
 */
public final class GameTable {

    public final String title;
    public final String description;
    public final String tableName;
    public String comment;
    public NetworkGameRules rules;
    public final String gameType;
    public final ArrayList history = new ArrayList();
    public Player southPlayer;
    public Player northPlayer;
    public Player eastPlayer;
    public Player westPlayer;
    public boolean southReady;
    public boolean northReady;
    public boolean eastReady;
    public boolean westReady;
    public boolean finished;
    public boolean started;
    public int step = 0;
    public int round = 0;
    public Date createdAt;
    public Date startedAt;
    public final long creationTimeMillis;
    public ArrayList messages; // liste des Message en attente

    /**
     * Constructor.
     *
     * @param tableName   Table name.
     * @param description Description.
     * @param title       Title (to be displayed).
     * @param gameType    Type de partie (numérique), détermine les règles.
     * @param comment     Un petit commentaire.
     * @param firstPlayer Le premier arrivé à la table.
     */
    public GameTable(
            String tableName,
            String description,
            String title,
            String gameType,
            String comment,
            Player firstPlayer) {
        this.tableName = tableName;
        this.description = description;
        this.title = title;
        this.createdAt = new Date();
        this.comment = comment;
        this.gameType = gameType;

        this.southPlayer = firstPlayer;

        rules = new NetworkGameRules();
        creationTimeMillis = System.currentTimeMillis();
        // Defaults to 1 when gameType is null or not numeric, which matches no preset below, so
        // the rules keep the NetworkGameRules defaults.
        int type = 1;
        try {
            type = Integer.parseInt(this.gameType);
        } catch (Exception ignored) {
        }
        // Types 0 and 4 apply the same bridged preset.
        if (type == 0) {
            // Règles bridgées
            rules.setBridgedJallalor(true);
            rules.setAllowAllTrumps(true);
            rules.setPassWithJallalor(false);
        }
        try {
            type = Integer.parseInt(this.gameType);
        } catch (Exception ignored) {
        }
        if (type == 4) {
            // Règles bridgées
            rules.setBridgedJallalor(true);
            rules.setAllowAllTrumps(true);
            rules.setPassWithJallalor(false);
        }
        try {
            type = Integer.parseInt(this.gameType);
        } catch (Exception ignored) {
        }
        // Type 5 sets every listed flag explicitly, so the result does not depend on the
        // NetworkGameRules defaults.
        if (type == 5) {
            // Règles de Stephanoise
            rules.setStephanoiseCoinch(true);
            rules.setAllowAllTrumps(false);
            rules.setPassWithJallalor(true);
            rules.setAllowAllTrumps(false);
            rules.setBridgedJallalor(false);
            rules.setStephanoiseCoinch(true);
            rules.setScoreOnlyBetPoints(false);
            rules.setScoreOnlyActualPoints(false);
            rules.setCanCancelWithLessThan11Pts(false);
            rules.setCanCoinchAfterNextPlayer(false);
            rules.setAllowGenerale(false);
            rules.setAnnouncements(true);
            rules.setAnnouncementCountToPass(true);
        }
        try {
            type = Integer.parseInt(this.gameType);
        } catch (Exception ignored) {
        }
        // Type 11 enables the all-trumps turn and turns off both classic-only turn restrictions.
        if (type == 11) {
            rules.setModernJallalor(true);
            rules.setAllowAllTrumps(true);
            rules.setAllTrumpTurn(true);
            rules.setCountAllTrumpsUsualPoints(true);
            rules.setAllTrumpsAfterNoTrumps(false);
            rules.setClassicOnlyFirstTurn(false);
            rules.setClassicOnlySecondTurn(false);
        }

        // The queue starts empty; sendMessage and takeMessagesFor rely on it never being null.
        messages = new ArrayList();
    }

    /**
     * Met un message dans la liste.
     *
     * @param fromPlayerId ID de l'expéditeur.
     * @param toPlayerId   ID du destinataire, ou "all" pour tous les joueurs humains.
     * @param message      Le contenu du message.
     */
    public final synchronized void sendMessage(String fromPlayerId, String toPlayerId, String message) {
        // Si le message est à destination de tout le monde, on génère une entrée par joueur humain (hors expéditeur)
        if ("all".equals(toPlayerId)) {
            // For "all", each human seat other than the sender gets its own Message. Bots and
            // empty seats get none, and if the sender is not seated every human receives it.
            if (this.southPlayer != null && !this.southPlayer.isBot() && !this.southPlayer.getPlayerId().equals(fromPlayerId)) {
                messages.add(new Message(System.currentTimeMillis(), fromPlayerId, this.southPlayer.getPlayerId(), message));
            }
            if (this.northPlayer != null && !this.northPlayer.isBot() && !this.northPlayer.getPlayerId().equals(fromPlayerId)) {
                messages.add(new Message(System.currentTimeMillis(), fromPlayerId, this.northPlayer.getPlayerId(), message));
            }
            if (this.eastPlayer != null && !this.eastPlayer.isBot() && !this.eastPlayer.getPlayerId().equals(fromPlayerId)) {
                messages.add(new Message(System.currentTimeMillis(), fromPlayerId, this.eastPlayer.getPlayerId(), message));
            }
            if (this.westPlayer != null && !this.westPlayer.isBot() && !this.westPlayer.getPlayerId().equals(fromPlayerId)) {
                messages.add(new Message(System.currentTimeMillis(), fromPlayerId, this.westPlayer.getPlayerId(), message));
            }
        }
        // Sinon on ne génère qu'un SEUL message pour celui à qui cela est destiné
        else {
            // The recipient is not checked against the seats. The message waits until
            // takeMessagesFor is called with a player of that id.
            messages.add(new Message(System.currentTimeMillis(), fromPlayerId, toPlayerId, message));
        }
    }

    /**
     * Retire et donne à un joueur tous ses messages en attente.
     *
     * @param player Un joueur.
     * @return La liste des Message destinés à ce joueur.
     */
    public final synchronized ArrayList takeMessagesFor(Player player) {
        ArrayList toKeep = new ArrayList();
        // Iterating over a copy lets matches be removed from the queue without a
        // ConcurrentModificationException.
        Message[] messagesArray = (Message[]) messages.toArray(new Message[messages.size()]);
        for (Message m : messagesArray) {
            if (m.getToPlayerId().equals(player.getPlayerId())) {
                messages.remove(m);
                toKeep.add(m);
            }
        }
        // Matches come back in queue order. The list is empty when nothing is pending, and other
        // players' messages stay queued.
        return toKeep;
    }

    /**
     * Compte les places libres à la table.
     *
     * @return Le nombre de places libres.
     */
    public final int countEmptySeats() {

        // Counts null seats, so the result is always 0 to 4.
        int players = 0;
        if (northPlayer == null) {
            players++;
        }
        if (southPlayer == null) {
            players++;
        }
        if (eastPlayer == null) {
            players++;
        }
        if (westPlayer == null) {
            players++;
        }
        return players;
    }

    /**
     * Compte les traines (joueurs robots) présentes à la table.
     *
     * @return Le nombre de traines.
     */
    public final int countDisconnectedPlayers() {

        // Only seated bots are counted; empty seats add nothing.
        int traines = 0;
        if (southPlayer != null && southPlayer.isBot()) {
            traines++;
        }
        if (eastPlayer != null && eastPlayer.isBot()) {
            traines++;
        }
        if (westPlayer != null && westPlayer.isBot()) {
            traines++;
        }
        if (northPlayer != null && northPlayer.isBot()) {
            traines++;
        }
        return traines;
    }

    /**
     * Counts the seated players who are still connected, bots left out.
     */
    public final int countConnectedPlayers() {
        return 4 - countEmptySeats() - countDisconnectedPlayers();
    }

    /**
     * Advances the game status.
     */
    public final void advanceStep() {
        step += 1;
    }

    @Override
    public final String toString() {
        StringBuilder dumpAll = new StringBuilder(100);
        dumpAll.append(tableName).append(" - ").append(title)
                .append(" - started : ").append(started);
        // Prints "0" in place of a missing date, so a table that has not started still prints.
        dumpAll.append(" at ").append(startedAt == null ? "0" : startedAt);
        dumpAll.append("\n - created  at ").append(createdAt == null ? "0" : createdAt);
        dumpAll.append("\n - type : ").append(gameType);

        dumpAll.append("\n Connected : ");
        if (southPlayer != null) {
            dumpAll.append("\nSouth : ").append(southPlayer);
        }
        if (northPlayer != null) {
            dumpAll.append("\nNorth : ").append(northPlayer);
        }
        if (eastPlayer != null) {
            dumpAll.append("\nEast : ").append(eastPlayer);
        }
        if (westPlayer != null) {
            dumpAll.append("\nWest : ").append(westPlayer);
        }

        return dumpAll.toString();
    }

    // Other names that callers use for members of this class.
    public int getAvailableCount() {
        return countEmptySeats();
    }
}
