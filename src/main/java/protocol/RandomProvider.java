/*
 * Holds the game's shared random generator and the helpers that write and read the JSON lines of
 * the client-server protocol. getRandom hands out source once the application has set it, and a
 * plain Random before that. buildMessage writes request lines, isErrorMessage reads the RESULT of
 * replies, and encodeAuction and announcesToString turn model objects into the protocol's JSON.
 * The extra static methods at the end are other names for these same builders and for JsonMessage
 * parsing.
 */
package protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Random;

import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Auction;
import com.valtavik.jallalor.model.Card;

import seed.SeedSource;
import json.JsonMessage;

/**
 * Shared random source of the game, and the builder of the protocol's JSON lines
 * {"OPERATION": op, "SESSION_ID": id, "PARAMS": [..]}.
 */
public final class RandomProvider {

	/** Set by the application at start; until then a plain generator is used. */
	public static SeedSource source;

	/**
	 * One process-wide instance serves every caller until source is set; java.util.Random is
	 * thread-safe, so concurrent draws only contend.
	 */
	private static final Random FALLBACK = new Random();

	private RandomProvider() {
	}

	public static Random getRandom() {
		// source is read once into a local, so a concurrent assignment cannot change the value
		// between the null check and the return.
		final SeedSource seeded = source;
		return seeded != null ? seeded : FALLBACK;
	}

	/**
	 * One protocol line. A null session id is left out; every parameter is sent as text (null as
	 * JSON null).
	 */
	public static String buildMessage(String operation, String sessionId, String... params) {
		try {
			final JSONObject message = new JSONObject();
			message.put("OPERATION", operation);
			if (sessionId != null) {
				message.put("SESSION_ID", sessionId);
			}
			final JSONArray array = new JSONArray();
			if (params != null) {
				for (String param : params) {
					// JSONObject.NULL keeps a null parameter's place in the array; for example,
					// params ("a", null) give "PARAMS":["a",null].
					array.put(param == null ? JSONObject.NULL : param);
				}
			}
			message.put("PARAMS", array);
			return message.toString();
		} catch (JSONException e) {
			// A JSONException becomes an unchecked exception whose message is the operation.
			throw new IllegalArgumentException(operation, e);
		}
	}

	/** True for a server reply that reports an error: a RESULT other than 0. */
	public static boolean isErrorMessage(String line) {
		if (line == null) {
			return false;
		}
		try {
			final JSONObject message = new JSONObject(line);
			// For example, {"RESULT":0} is no error, {"RESULT":204} is one, and a reply without
			// RESULT counts as success. A non-numeric RESULT makes getInt throw, and the catch
			// below then reports no error, as it does for text that is not JSON.
			return message.has("RESULT") && message.getInt("RESULT") != 0;
		} catch (JSONException e) {
			return false;
		}
	}

	/** An auction as the protocol sends it: {"COLOR", "VALUE"}. */
	public static JSONObject encodeAuction(Auction auction) {
		try {
			final JSONObject json = new JSONObject();
			json.put("COLOR", auction.getColor());
			json.put("VALUE", auction.getValue());
			return json;
		} catch (JSONException e) {
			throw new IllegalArgumentException(String.valueOf(auction), e);
		}
	}

	/**
	 * Announcements as the protocol sends them: a JSON array of {"TYPE", "VALUE", "CARDS" (card
	 * codes joined by " | "), "CANCEL", "SHOW"}.
	 */
	public static String announcesToString(List announcements) {
		final JSONArray array = new JSONArray();
		if (announcements != null) {
			try {
				for (Object o : announcements) {
					final Announcement announcement = (Announcement) o;
					final StringBuilder cards = new StringBuilder(30);
					// The separator is added only before the second and later cards, so two cards
					// give "code1 | code2" and none give "".
					for (Object c : announcement.cards) {
						if (cards.length() > 0) {
							cards.append(" | ");
						}
						cards.append(((Card) c).describe());
					}
					final JSONObject json = new JSONObject();
					json.put("TYPE", announcement.getType());
					json.put("VALUE", announcement.getScore(-1));
					json.put("CARDS", cards.toString());
					json.put("CANCEL", announcement.isCancelled());
					json.put("SHOW", announcement.isShown());
					array.put(json);
				}
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}
		// A null list gives "[]".
		return array.toString();
	}

	// Other names that callers use for members of this class.
	public static String buildCommand(String operation, String sessionId, String... params) {
		return buildMessage(operation, sessionId, params);
	}

	public static String createMessage(String operation, String sessionId, String... params) {
		return buildMessage(operation, sessionId, params);
	}

	public static String format(String operation, String sessionId, String... params) {
		return buildMessage(operation, sessionId, params);
	}

	public static String serialize(List announcements) {
		return announcesToString(announcements);
	}

	public static JsonMessage parseMessage(String json) throws JSONException  {
		return new JsonMessage(json);
	}

	public static JsonMessage parseJson(String json) throws JSONException  {
		return new JsonMessage(json);
	}
}
