/*
 * JSONArray as used by the protocol code: the typed getters throw an unchecked
 * IllegalArgumentException in place of JSONException, nested objects come back as JsonMessage, and
 * values shows the elements as a read-only List without copying them.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.AbstractList;
import java.util.List;

/**
 * A JSON array of the protocol. values is a live view of its elements.
 */
public class JsonArray extends JSONArray {

    /**
     * Read-only, because AbstractList's add and set throw UnsupportedOperationException. get goes
     * through opt, so an index out of range gives null instead of throwing, and size follows
     * length() as elements are added.
     */
    public final List<Object> values = new AbstractList<Object>() {
        @Override
        public Object get(int index) {
            return opt(index);
        }

        @Override
        public int size() {
            return length();
        }
    };

    public JsonArray() {
    }

    public JsonArray(String json) throws JSONException {
        super(json);
    }

    /** The protocol's parameters are read without a checked exception: a missing one is unchecked. */
    @Override
    public String getString(int index) {
        try {
            return super.getString(index);
        } catch (JSONException e) {
            // The JSONException is kept as the cause, so its message about a missing index or a
            // wrong type stays in the stack trace.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public int getInt(int index) {
        try {
            return super.getInt(index);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean getBoolean(int index) {
        try {
            return super.getBoolean(index);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The object at index as a JsonMessage. */
    public JsonMessage getJsonMessage(int index) throws JSONException {
        // getJSONObject throws JSONException when the element is missing or is not an object; a
        // plain JSONObject is copied through its text into a JsonMessage.
        return JsonMessage.of(getJSONObject(index));
    }

    static JsonArray of(JSONArray array) {
        // null and existing JsonArray instances pass through unchanged. Any other array is rebuilt
        // from its text, so the result is a separate copy and later changes to it do not reach the
        // source; a parse failure gives null.
        if (array == null || array instanceof JsonArray) {
            return (JsonArray) array;
        }
        try {
            return new JsonArray(array.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    // Other names that callers use for members of this class.
    public JsonMessage getItem(int index) throws JSONException  {
        return getJsonMessage(index);
    }

    public JsonMessage getJsonObject(int index) throws JSONException  {
        return getJsonMessage(index);
    }
}
