/*
 * JSONObject as used by the protocol code. It adds chainable put methods, a lenient get that
 * returns null for a missing key and a strict getField, and accessors that wrap nested arrays and
 * objects as JsonArray and JsonMessage.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object of the protocol. Its put methods take the value first and the key second, except
 * putBoolean, which takes the key first.
 */
public class JsonMessage extends JSONObject {

    /** Declares JSONException as the callers expect, though an empty object never fails. */
    public JsonMessage() throws JSONException {
    }

    public JsonMessage(String json) throws JSONException {
        super(json);
    }

    /**
     * A String value picks the put(String, String) overload below at compile time. A null value
     * makes JSONObject.put remove the key.
     */
    public JsonMessage put(Object value, String key) throws JSONException {
        super.put(key, value);
        return this;
    }

    /** A text value never fails, so this one throws no checked exception. */
    public JsonMessage put(String value, String key) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            // JSONObject.put throws for a null key; that becomes an unchecked exception whose
            // message is the key.
            throw new IllegalArgumentException(key, e);
        }
        return this;
    }

    public JsonMessage putValue(Object value, String key) throws JSONException {
        super.put(key, value);
        return this;
    }

    public JsonMessage putInt(int value, String key) throws JSONException {
        super.put(key, value);
        return this;
    }

    public JsonMessage putLong(long value, String key) throws JSONException {
        super.put(key, value);
        return this;
    }

    public JsonMessage putBoolean(String key, boolean value) throws JSONException {
        super.put(key, value);
        return this;
    }

    /** The value under key, or null when absent. */
    @Override
    public Object get(String key) {
        // This override drops JSONObject's exception for a missing key, so callers can test for
        // null. A stored JSONObject.NULL is returned as it is, not as null.
        return opt(key);
    }

    /** The value under key; absent, it fails. */
    public Object getField(String key) throws JSONException {
        Object value = opt(key);
        if (value == null) {
            throw new JSONException("No value for " + key);
        }
        return value;
    }

    /** The array under key as a JsonArray, or null when absent or no array. */
    public JsonArray getJsonArray(String key) {
        return JsonArray.of(optJSONArray(key));
    }

    /** The object under key as a JsonMessage, or null when it is absent or no object. */
    public JsonMessage optJsonMessage(String key) {
        return of(optJSONObject(key));
    }

    static JsonMessage of(JSONObject object) {
        // Copied through its text: a plain JSONObject {"a":1} becomes a new JsonMessage with the
        // same content, so writes to it do not reach the original. A parse failure gives null.
        if (object == null || object instanceof JsonMessage) {
            return (JsonMessage) object;
        }
        try {
            return new JsonMessage(object.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    // Other names that callers use for members of this class.
    public JsonArray getArray(String key) {
        return getJsonArray(key);
    }
}
