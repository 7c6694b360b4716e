/*
 * Tracks connected players and their connection tokens. connectPlayer creates or renames a player
 * by id and issues at most one token per id, kept in two maps that index the same ConnectionToken
 * by token string and by player id. disconnectPlayer and invalidateSession remove entries from
 * both maps, and invalidateIdleSessions, which the cleaner thread calls, drops tokens whose age in
 * whole hours exceeds two. Every method is synchronized on the registry, so client threads and the
 * cleaner see consistent maps.
 */
package server;

import com.valtavik.jallalor.model.ConnectionToken;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.utils.ServerLogger;
import com.valtavik.server.jallalor.model.NetworkPlayer;
import network.Connection;

import java.util.ArrayList;
import java.util.HashMap;

public final class SessionRegistry {

    /**
     * Token string to ConnectionToken, kept paired with sessionsByPlayerId, which holds the same
     * objects keyed by player id.
     */
    public HashMap sessionsByToken;
    public HashMap sessionsByPlayerId;

    public ArrayList activePlayers;
    public HashMap players;

    /**
     * A known id only gets its name updated and keeps its existing token, so reconnecting returns
     * the same token until that token is invalidated.
     */
    public final synchronized String connectPlayer(String gsid, String pseudo) {
        ServerLogger.debug("connectPlayer " + gsid + ":" + pseudo);
        if (this.players.get(gsid) != null) {
            ((Player) this.players.get(gsid)).setName(pseudo);
        } else {
            NetworkPlayer player = new NetworkPlayer(gsid, pseudo);
            this.players.put(gsid, player);
        }

        ConnectionToken session = (ConnectionToken) this.sessionsByPlayerId.get(gsid);
        if (session == null) {
            session = new ConnectionToken(gsid);
            this.sessionsByToken.put(session.token, session);
            this.sessionsByPlayerId.put(gsid, session);
        }

        return session.token;
    }

    public final synchronized void disconnectPlayer(String gsid) {
        ServerLogger.debug("disconnectPlayer " + gsid);
        Player player = (Player) this.players.remove(gsid);
        this.activePlayers.remove(player);

        ConnectionToken session = (ConnectionToken) this.sessionsByPlayerId.remove(gsid);
        if (session != null) {
            this.sessionsByToken.remove(session.token);
        }
    }

    public final synchronized ConnectionToken getSessionByToken(String gsid) {
        return (ConnectionToken) this.sessionsByToken.get(gsid);
    }

    public final synchronized ConnectionToken getSessionByPlayerId(String gid) {
        return (ConnectionToken) this.sessionsByPlayerId.get(gid);
    }

    public final synchronized void invalidateSession(String gsid) {
        ConnectionToken session = (ConnectionToken) this.sessionsByToken.remove(gsid);
        // The player-id entry is removed only if it still refers to this same token object, so
        // another token for that player is left alone.
        if (session != null && this.sessionsByPlayerId.get(session.name) == session) {
            ServerLogger.debug("Invalidate session " + gsid + " for player Id : " + session.name);
            this.sessionsByPlayerId.remove(session.name);
        }

    }

    public final synchronized int invalidateIdleSessions() {
        // Copies the values into an array first, because invalidateSession removes entries from
        // sessionsByToken during the loop.
        ConnectionToken[] sessions = (ConnectionToken[]) this.sessionsByToken.values().toArray(new ConnectionToken[0]);
        int count = 0;
        ConnectionToken[] gameSessions = sessions;
        int length = sessions.length;

        // Integer division means a session 2 h 59 min old gives 2 and is kept, while one 3 h old
        // gives 3 and is invalidated.
        for (int index = 0; index < length; ++index) {
            ConnectionToken session = gameSessions[index];
            // whole hours elapsed since the session timestamp
            if ((System.currentTimeMillis() - session.createdAt) / 3600000L > 2) {
                this.invalidateSession(session.token);
                ++count;
            }
        }

        return count;
    }

    public final synchronized void updateNetworkPlayer(String gsid, Connection connection) {
        ServerLogger.debug("updateNetworkPlayer " + gsid);
        Player player = (Player) this.players.get(gsid);
        // Only network players receive the connection and are marked ready; other players and
        // unknown ids are ignored.
        if (player instanceof NetworkPlayer) {
            NetworkPlayer networkPlayer = (NetworkPlayer) player;
            networkPlayer.connection = connection;
            networkPlayer.setReady();
        }

    }
}
