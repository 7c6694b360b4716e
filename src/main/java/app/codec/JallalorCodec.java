/*
 * Static helpers that turn game tables, players, announcements, auctions and cards into the JSON
 * text exchanged with clients, and parse that text back into model objects. Server-side builders
 * put a RESULT of 0 beside the payload, and isSuccess and parseResultCode read that RESULT back on
 * the receiving side. gameToJson and jsonToGame form a pair that nest playerToJson and
 * jsonToPlayer for the four seats, while parseAnnouncements feeds card strings through parseCards.
 * The class holds no fields, so every helper depends only on its arguments. Smaller helpers cover
 * parcel null markers, Bluetooth socket creation and length-limited log tags.
 */
package app.codec;

import app.achievements.ConnectAction;
import app.jallalor.social.ScoreMaps;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.webkit.WebView;


import com.valtavik.jallalor.ctrl.rules.PointManager;
import com.valtavik.jallalor.errors.JallalorServerException;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.BotPlayer;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.CardPackage;
import com.valtavik.jallalor.model.GameContext;
import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.Message;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.model.Player;
import com.google.gson.Gson;



import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;

import tasks.TaskRunner;

import json.JsonArray;
import json.JsonMessage;

public abstract class JallalorCodec {

    /**
     * A null player yields null instead of an object with empty fields, so gameToJson can store an
     * empty seat as null under its key.
     */
    public static JsonMessage playerToJson(Player player) {
        if (player == null) {
            return null;
        }
        try {
            JsonMessage json = new JsonMessage();
            json.put(player.getId(), "PLAYER_ID");
            json.put(player.getName(), "PLAYER_NAME");
            json.putBoolean("IS_BOT", player.isBot());
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * IS_BOT chooses between BotPlayer and Player, and it is required: a missing flag, id or name
     * is caught below and returns null, so the seat reads as empty.
     */
    public static Player jsonToPlayer(JsonMessage player) {
        if (player == null) {
            return null;
        }
        try {
            Player p;
            if (player.getBoolean("IS_BOT")) {
                p = new BotPlayer(player.getString("PLAYER_ID"), player.getString("PLAYER_NAME"));
            } else {
                p = new Player(player.getString("PLAYER_ID"), player.getString("PLAYER_NAME"));
            }
            return p;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Prefixes the tag with the nine-character "TRuntime." marker. For example,
     * "NetworkServerHandler" (20 characters) becomes 29 characters and is cut to 23 on older
     * releases.
     */
    public static String logTag(String str) {
        if (Build.VERSION.SDK_INT >= 26) {
            return "TRuntime.".concat(str);
        }
        // Log tags are limited to 23 characters before API 26.
        String concat = "TRuntime.".concat(str);
        return concat.length() > 23 ? concat.substring(0, 23) : concat;
    }

    /**
     * Any parse failure or missing RESULT gives false, so false does not tell a failure reply
     * apart from malformed content.
     */
    public static boolean isSuccess(String content) {
        try {
            JsonMessage mess = new JsonMessage(content);
            if (mess.getInt("RESULT") == 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * On a parse failure this returns -1, which callers cannot tell apart from a reply that really
     * carries RESULT -1.
     */
    public static int parseResultCode(String content) {
        try {
            JsonMessage mess = new JsonMessage(content);
            return mess.getInt("RESULT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Trims the token and matches it regardless of case against the 32 fixed codes, each a rank
     * and one of the suffixes K, S, H or C (SUIT0 to SUIT3). Unknown text returns null, and a null
     * argument throws on trim.
     */
    public static Card parseCard(String card) {
        card = card.trim();
        if ("AS K".equalsIgnoreCase(card)) {
            return CardPackage.SUIT0_ACE;
        } else if ("10 K".equalsIgnoreCase(card)) {
            return CardPackage.SUIT0_TEN;
        } else if ("KING K".equalsIgnoreCase(card)) {
            return CardPackage.SUIT0_KING;
        } else if ("QUEEN K".equalsIgnoreCase(card)) {
            return CardPackage.SUIT0_QUEEN;
        } else if ("JACK K".equalsIgnoreCase(card)) {
            return CardPackage.SUIT0_JACK;
        } else if ("9 K".equalsIgnoreCase(card)) {
            return CardPackage.SUIT0_NINE;
        } else if ("8 K".equalsIgnoreCase(card)) {
            return CardPackage.SUIT0_EIGHT;
        } else if ("7 K".equalsIgnoreCase(card)) {
            return CardPackage.SUIT0_SEVEN;
        } else if ("AS S".equalsIgnoreCase(card)) {
            return CardPackage.SUIT1_ACE;
        } else if ("10 S".equalsIgnoreCase(card)) {
            return CardPackage.SUIT1_TEN;
        } else if ("KING S".equalsIgnoreCase(card)) {
            return CardPackage.SUIT1_KING;
        } else if ("QUEEN S".equalsIgnoreCase(card)) {
            return CardPackage.SUIT1_QUEEN;
        } else if ("JACK S".equalsIgnoreCase(card)) {
            return CardPackage.SUIT1_JACK;
        } else if ("9 S".equalsIgnoreCase(card)) {
            return CardPackage.SUIT1_NINE;
        } else if ("8 S".equalsIgnoreCase(card)) {
            return CardPackage.SUIT1_EIGHT;
        } else if ("7 S".equalsIgnoreCase(card)) {
            return CardPackage.SUIT1_SEVEN;
        } else if ("AS H".equalsIgnoreCase(card)) {
            return CardPackage.SUIT2_ACE;
        } else if ("10 H".equalsIgnoreCase(card)) {
            return CardPackage.SUIT2_TEN;
        } else if ("KING H".equalsIgnoreCase(card)) {
            return CardPackage.SUIT2_KING;
        } else if ("QUEEN H".equalsIgnoreCase(card)) {
            return CardPackage.SUIT2_QUEEN;
        } else if ("JACK H".equalsIgnoreCase(card)) {
            return CardPackage.SUIT2_JACK;
        } else if ("9 H".equalsIgnoreCase(card)) {
            return CardPackage.SUIT2_NINE;
        } else if ("8 H".equalsIgnoreCase(card)) {
            return CardPackage.SUIT2_EIGHT;
        } else if ("7 H".equalsIgnoreCase(card)) {
            return CardPackage.SUIT2_SEVEN;
        } else if ("AS C".equalsIgnoreCase(card)) {
            return CardPackage.SUIT3_ACE;
        } else if ("10 C".equalsIgnoreCase(card)) {
            return CardPackage.SUIT3_TEN;
        } else if ("KING C".equalsIgnoreCase(card)) {
            return CardPackage.SUIT3_KING;
        } else if ("QUEEN C".equalsIgnoreCase(card)) {
            return CardPackage.SUIT3_QUEEN;
        } else if ("JACK C".equalsIgnoreCase(card)) {
            return CardPackage.SUIT3_JACK;
        } else if ("9 C".equalsIgnoreCase(card)) {
            return CardPackage.SUIT3_NINE;
        } else if ("8 C".equalsIgnoreCase(card)) {
            return CardPackage.SUIT3_EIGHT;
        } else if ("7 C".equalsIgnoreCase(card)) {
            return CardPackage.SUIT3_SEVEN;
        }
        return null;
    }

    /**
     * Reads the presence marker that writeParcelable writes first. Any nonzero int counts as
     * present, so the two calls must be made in the same order on the same parcel.
     */
    public static Object readParcelable(Parcel in, Parcelable.Creator creator) {
        if (in.readInt() != 0) {
            return creator.createFromParcel(in);
        }
        return null;
    }

    /**
     * Writes 1 and then the object's own data, or just 0 for null, so a reader can skip the
     * creator for missing values.
     */
    public static void writeParcelable(Parcel out, Parcelable value, int parcelableFlags) {
        if (value != null) {
            out.writeInt(1);
            value.writeToParcel(out, parcelableFlags);
        } else {
            out.writeInt(0);
        }
    }

    /**
     * Joins card codes with " | ", the separator parseCards splits on and trims around. The loop
     * walks a copy taken on entry rather than the caller's list, and a null list gives an empty
     * string, not null.
     */
    public static String cardsToString(List<Card> cards) {
        if (cards == null) {
            return "";
        }
        StringBuilder s = new StringBuilder(50);
        ArrayList<Card> cs = new ArrayList<Card>(cards);
        for (Card card : cs) {
            if (s.length() > 0)
                s.append(" | ");
            s.append(card.getCode());
        }
        return s.toString();
    }

    /**
     * toIndex equal to size is accepted, because it is an exclusive end bound; only larger values
     * throw.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex <= size) {
            return;
        }
        throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
    }

    /**
     * TYPE, VALUE and CARDS are required per entry, while CANCEL and SHOW default to false when
     * absent or unreadable. A JSONException on any entry drops the list built so far and returns
     * null.
     */
    public static ArrayList<Announcement> parseAnnouncements(String annoncesContent) {
        ArrayList<Announcement> annonces = new ArrayList<Announcement>();
        try {
            JsonArray annonceArray = new JsonArray(annoncesContent);
            int n = annonceArray.values.size();
            for (int i = 0; i < n; i++) {
                JsonMessage annonce = annonceArray.getJsonMessage(i);
                int type = annonce.getInt("TYPE");
                int value = annonce.getInt("VALUE");
                ArrayList<Card> cards = parseCards(annonce.getString("CARDS"));
                Announcement an = new Announcement(type, value, cards);
                boolean cancel = false;
                try {
                    cancel = annonce.getBoolean("CANCEL");
                } catch (Exception ignored) {
                }
                an.setCancelled(cancel);
                boolean show = false;
                try {
                    show = annonce.getBoolean("SHOW");
                } catch (Exception ignored) {
                }
                an.setShown(show);
                annonces.add(an);
            }
            return annonces;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the content cannot be parsed or COLOR or VALUE is missing.
     */
    public static Auction parseAuction(String aucContent) {
        Auction auction = null;
        try {
            JsonMessage aucJson = new JsonMessage(aucContent);
            auction = new Auction(aucJson.getInt("COLOR"), aucJson.getInt("VALUE"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return auction;
    }

    /**
     * Splits on the pipe character and matches each trimmed token with the same table as
     * parseCard. Unknown tokens are skipped silently, so an empty string gives an empty list, and
     * a null argument throws on split.
     */
    public static ArrayList<Card> parseCards(String content) {
        ArrayList<Card> cards = new ArrayList<Card>();
        String[] cardsArray = content.split("\\|");
        for (String card : cardsArray) {
            card = card.trim();
            if ("AS K".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT0_ACE);
            } else if ("10 K".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT0_TEN);
            } else if ("KING K".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT0_KING);
            } else if ("QUEEN K".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT0_QUEEN);
            } else if ("JACK K".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT0_JACK);
            } else if ("9 K".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT0_NINE);
            } else if ("8 K".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT0_EIGHT);
            } else if ("7 K".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT0_SEVEN);
            } else if ("AS S".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT1_ACE);
            } else if ("10 S".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT1_TEN);
            } else if ("KING S".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT1_KING);
            } else if ("QUEEN S".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT1_QUEEN);
            } else if ("JACK S".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT1_JACK);
            } else if ("9 S".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT1_NINE);
            } else if ("8 S".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT1_EIGHT);
            } else if ("7 S".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT1_SEVEN);
            } else if ("AS H".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT2_ACE);
            } else if ("10 H".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT2_TEN);
            } else if ("KING H".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT2_KING);
            } else if ("QUEEN H".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT2_QUEEN);
            } else if ("JACK H".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT2_JACK);
            } else if ("9 H".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT2_NINE);
            } else if ("8 H".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT2_EIGHT);
            } else if ("7 H".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT2_SEVEN);
            } else if ("AS C".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT3_ACE);
            } else if ("10 C".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT3_TEN);
            } else if ("KING C".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT3_KING);
            } else if ("QUEEN C".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT3_QUEEN);
            } else if ("JACK C".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT3_JACK);
            } else if ("9 C".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT3_NINE);
            } else if ("8 C".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT3_EIGHT);
            } else if ("7 C".equalsIgnoreCase(card)) {
                cards.add(CardPackage.SUIT3_SEVEN);
            }
        }
        return cards;
    }

    /**
     * The restore flag only silences the stack trace. On any failure the result is null either
     * way, and jsonToGame also returns null when handed null.
     */
    public static GameTable parseGame(String content, boolean restore) {
        GameTable game = null;
        try {
            JsonMessage message = new JsonMessage(content);
            JsonMessage gameJson = message.optJsonMessage("GAME");
            game = jsonToGame(gameJson);
        } catch (Exception e) {
            if (!restore)
                e.printStackTrace();
        }
        return game;
    }

    /**
     * Passes version 0 to gameToJson, so rules are included unless game.round is 0.
     */
    public static String gameResponse(GameTable game, Player player, boolean sameAdmin) {
        try {
            JsonMessage res = new JsonMessage();
            res.putInt(0, "RESULT");
            res.put(gameToJson(game, player, sameAdmin, 0), "GAME");
            return res.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds the list's monitor while counting and serializing, so NUM matches the number of GAMES
     * entries for callers that lock the same list. A null player, sameAdmin false and version -1
     * mean that no messages, passwords or rules go into the list.
     */
    public static String gamesListResponse(ArrayList<GameTable> gamesList) {
        synchronized (gamesList) {
            try {
                JsonMessage res = new JsonMessage();
                res.putInt(0, "RESULT");
                res.putInt(gamesList.size(), "NUM");
                JsonArray gamesArray = new JsonArray();
                for (GameTable g : gamesList) {
                    gamesArray.put(gameToJson(g, null, false, -1));
                }
                res.put(gamesArray, "GAMES");
                return res.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * A null sessionId gives a bare success reply with no SESSION_ID key.
     */
    public static String sessionResponse(String sessionId) {
        try {
            JsonMessage res = new JsonMessage();
            res.putInt(0, "RESULT");
            if (sessionId != null) {
                res.put(sessionId, "SESSION_ID");
            }
            return res.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Packet type 103 combines the round state, cards and trump from the game context with team,
     * round and total scores from the point manager, plus the four flags passed through unchanged.
     */
    public static ConnectAction buildGameStatePacket(GameContext endState, PointManager endPoints, boolean isRaceRound, boolean cJallalor, boolean nbJallalor, boolean sJallalor, boolean eJallalor) {
        ConnectAction cact = new ConnectAction();
        cact.type = 103;
        cact.roundState = endState.getRoundState();
        cact.roundCards = endState.getRoundCards();
        cact.teamScores = endPoints.getTeamScores();
        cact.roundPoints = endPoints.getRoundPoints();
        cact.raceRound = isRaceRound;
        cact.cJallalor = cJallalor;
        cact.nbJallalor = nbJallalor;
        cact.sJallalor = sJallalor;
        cact.eJallalor = eJallalor;
        cact.totalPoints = endPoints.getTotalPoints();
        cact.trump = endState.getTrump();
        return cact;
    }

    /**
     * Packet type 104. Note the argument order: b goes to countsByKey and w to flagsByKey, not in
     * the order the parameters are listed.
     */
    public static ScoreMaps buildPlayersPacket(HashMap v, HashMap b, HashMap w) {
        ScoreMaps cact = new ScoreMaps();
        cact.type = 104;
        cact.valuesByKey = v;
        cact.flagsByKey = w;
        cact.countsByKey = b;
        return cact;
    }

    /**
     * The exception code becomes RESULT, so a nonzero code makes isSuccess false on the receiving
     * side. PARAMS is added only when there is at least one parameter.
     */
    public static String errorResponse(JallalorServerException e) {
        try {
            JsonMessage res = new JsonMessage();
            res.putInt(e.getCode(), "RESULT");
            if (e.getParams() != null && e.getParams().length > 0) {
                JsonArray jparams = new JsonArray();
                for (String param : e.getParams()) {
                    jparams.put(param);
                }
                res.put(jparams, "PARAMS");
            }
            return res.toString();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Missing start or create dates are sent as -1, which jsonToGame ignores because it only
     * accepts values above zero. HAS_PASSWORD reveals only whether game.comment is non-empty, and
     * the value itself goes out only when sameAdmin is true.
     */
    public static JsonMessage gameToJson(GameTable game, Player player, boolean sameAdmin, int version) {
        try {
            JsonMessage message = new JsonMessage();
            message.put(game.tableName, "GAME_ID");
            message.put(game.title, "NAME");
            message.put(game.description, "ADMIN_ID");
            message.put(game.gameType, "GAME_TYPE");
            message.putLong(game.startedAt != null ? game.startedAt.getTime() : -1, "START_TIME");
            message.putLong(game.createdAt != null ? game.createdAt.getTime() : -1, "CREATE_TIME");
            message.putBoolean("HAS_PASSWORD", TaskRunner.isNotEmpty(game.comment));
            if (sameAdmin) {
                message.put(game.comment, "PASSWORD");
            }
            message.putInt(game.step, "TS");
            message.putBoolean("IS_STARTED", game.started);
            message.putInt(game.getAvailableCount(), "NUM_AVAILABLE");
            message.putBoolean("SOUTH_READY", game.southReady);
            message.putBoolean("NORTH_READY", game.northReady);
            message.putBoolean("EAST_READY", game.eastReady);
            message.putBoolean("WEST_READY", game.westReady);
            message.put(playerToJson(game.southPlayer), "SOUTH");
            message.put(playerToJson(game.northPlayer), "NORTH");
            message.put(playerToJson(game.eastPlayer), "EAST");
            message.put(playerToJson(game.westPlayer), "WEST");
            // Messages are collected through takeMessagesFor only when a player is given, so list
            // responses carry no MESSAGES key.
            if (player != null) {
                ArrayList<Message> receivedMessages = game.takeMessagesFor(player);
                JsonArray messages = new JsonArray();
                for (Message msg : receivedMessages) {
                    JsonMessage m = new JsonMessage();
                    m.put(msg.getToPlayerId(), "TO");
                    m.put(msg.getFromPlayerId(), "FROM");
                    m.putLong(msg.getTimeMessage(), "TIME");
                    m.put(msg.getMessage(), "MSG");
                    messages.put(m);
                }
                message.put(messages, "MESSAGES");
            }
            // Rules are only sent when the caller's rules version is outdated.
            if (version >= 0 && version != game.round) {
                message.putInt(game.round, "RULES_TS");
                message.put(new Gson().toJson(game.rules), "RULES");
            }
            return message;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * GAME_ID, ADMIN_ID, NAME, GAME_TYPE, HAS_PASSWORD and IS_STARTED are required, and a missing
     * one makes the whole call return null. TS, the ready flags, the seats, the times, the rules
     * and the messages are optional.
     */
    public static GameTable jsonToGame(JsonMessage gm) {
        if (gm == null) {
            return null;
        }
        try {
            String gid = gm.getString("GAME_ID");
            String admid = gm.getString("ADMIN_ID");
            String name = gm.getString("NAME");
            String type = gm.getString("GAME_TYPE");
            String pwd = null;
            // Only the HAS_PASSWORD flag is read here. The actual password is known only if a
            // PASSWORD field is present, and that is read further down.
            if (gm.getBoolean("HAS_PASSWORD")) {
                pwd = "fake";
            }
            GameTable game = new GameTable(gid, admid, name, type, pwd, null);
            int ts = 0;
            try {
                ts = gm.getInt("TS");
            } catch (Exception ignored) {
            }
            game.step = ts;
            // The assignment stores IS_STARTED and tests it in one step. A started game first gets
            // the current time, which a positive START_TIME below replaces.
            if (game.started = gm.getBoolean("IS_STARTED")) {
                game.startedAt = new Date();
            }
            // r is reset to false before each read, so a missing flag does not inherit the
            // previous seat's value.
            boolean r = false;
            try {
                r = gm.getBoolean("SOUTH_READY");
            } catch (Exception ignored) {
            }
            game.southReady = r;
            r = false;
            try {
                r = gm.getBoolean("NORTH_READY");
            } catch (Exception ignored) {
            }
            game.northReady = r;
            r = false;
            try {
                r = gm.getBoolean("WEST_READY");
            } catch (Exception ignored) {
            }
            game.westReady = r;
            r = false;
            try {
                r = gm.getBoolean("EAST_READY");
            } catch (Exception ignored) {
            }
            game.eastReady = r;

            game.southPlayer = jsonToPlayer(gm.optJsonMessage("SOUTH"));
            game.northPlayer = jsonToPlayer(gm.optJsonMessage("NORTH"));
            game.eastPlayer = jsonToPlayer(gm.optJsonMessage("EAST"));
            game.westPlayer = jsonToPlayer(gm.optJsonMessage("WEST"));

            // A non-empty PASSWORD replaces game.comment, which jsonToGame otherwise leaves as the
            // constructor set it.
            if (TaskRunner.isNotEmpty(gm.optString("PASSWORD", ""))) {
                game.comment = gm.optString("PASSWORD", "");
            }

            if (gm.optLong("START_TIME") > 0) {
                game.startedAt = new Date(gm.optLong("START_TIME"));
            }
            if (gm.optLong("CREATE_TIME") > 0) {
                game.createdAt = new Date(gm.optLong("CREATE_TIME"));
            }

            // When RULES is present, RULES_TS must be present too; otherwise getInt throws, and
            // the whole game parse returns null.
            if (TaskRunner.isNotEmpty(gm.optString("RULES", ""))) {
                game.rules = (NetworkGameRules) new Gson().fromJson(gm.optString("RULES", ""), NetworkGameRules.class);
                game.round = gm.getInt("RULES_TS");
            }

            // Missing FROM, TO and MSG default to empty strings. The parsed list replaces
            // game.messages only when the key exists.
            if (gm.opt("MESSAGES") != null) {
                JsonArray msgs = gm.getJsonArray("MESSAGES");
                ArrayList<Message> long_msgs = new ArrayList<Message>();
                int n = msgs.values.size();
                for (int i = 0; i < n; i++) {
                    JsonMessage msg = msgs.getJsonMessage(i);
                    String from = msg.optString("FROM", "");
                    String to = msg.optString("TO", "");
                    String mes = msg.optString("MSG", "");
                    long time = msg.optLong("TIME");
                    long_msgs.add(new Message(time, from, to, mes));
                }
                game.messages = long_msgs;
            }
            return game;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With secured true this goes straight to the secure socket. When secured is false, the
     * insecure factory is looked up by reflection, and any failure to find or call it, including
     * an error raised inside the call, is swallowed.
     */
    public static BluetoothSocket createBluetoothSocket(BluetoothDevice device, UUID SERVER_UUID, boolean secured) throws IOException {
        if (!secured) {
            // Falls back to a secure socket when the insecure variant cannot be created.
            try {
                return (BluetoothSocket) device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", UUID.class).invoke(device, SERVER_UUID);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalArgumentException | IllegalAccessException e) {
            }
        }
        // An IOException from the secure factory propagates to the caller, as declared.
        return device.createRfcommSocketToServiceRecord(SERVER_UUID);
    }

    /**
     * The message is formatted only when the tag is loggable at DEBUG, and o fills the single
     * placeholder in format.
     */
    public static void logDebug(Object o, String tag, String format) {
        tag = logTag(tag);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, o));
        }
    }

    /**
     * The tag goes through logTag, and the message and exception are logged only when that tag is
     * loggable at ERROR.
     */
    public static void logError(String tag, String message, Exception e) {
        tag = logTag(tag);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, e);
        }
    }

    public abstract int t(byte[] bytes, int offset, int length, String text);

}
