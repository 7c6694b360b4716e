/*
 * Holds one of two kinds of result in shared fields. Kind 0 comes from fromParams and stores
 * strings taken from a JsonMessage. Kind 1 comes from an HttpURLConnection and stores the status
 * code, the reason phrase, the connection itself and its headers. The meaning and runtime type of
 * source, icon and textColor depend on kind, so read kind before casting them.
 */
package app.util;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import json.JsonMessage;

public final class HttpResult {
    public int code;
    public String text;
    public Serializable textColor;
    public Object source;
    /**
     * In kind 0 this holds a string, and in kind 1 it holds the list of header names.
     */
    public Serializable icon;
    // 0: entry built from message params, 1: response of an HTTP connection
    public final int kind;

    public HttpResult() {
        super();
        kind = 0;
    }

    /**
     * A missing "id", "textnews" or "action" throws JSONException, while a missing icon or color
     * becomes an empty string.
     */
    public static HttpResult fromParams(final JsonMessage message) throws org.json.JSONException {
        HttpResult result = new HttpResult();
        result.code = message.getInt("id");
        result.text = message.getString("textnews");
        result.source = message.getString("action");
        result.icon = message.optString("icondrawable", "");
        result.textColor = message.optString("textcolor", "");
        return result;
    }

    public HttpResult(final HttpURLConnection urlConnection) throws IOException {
        super();
        kind = 1;
        // The name and value lists run in parallel, so index i in one matches index i in the
        // other. A header with several values repeats its name once for each value.
        ArrayList<String> headerKeys = new ArrayList<>();
        this.icon = headerKeys;
        ArrayList<String> headerValues = new ArrayList<>();
        this.textColor = headerValues;
        this.source = urlConnection;
        this.code = urlConnection.getResponseCode();
        // getResponseCode returns -1 when the response is not valid HTTP, and that is stored here
        // as 0.
        if(this.code == -1) {
            this.code = 0;
        }

        this.text = urlConnection.getResponseMessage();
        final Map<String, List<String>> headerFields = urlConnection.getHeaderFields();

        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            String key = entry.getKey();
            // HttpURLConnection reports the status line under a null key, so skipping it keeps
            // only real headers.
            if(key != null) {
                List<String> values = entry.getValue();

                for (String value : values) {
                    if(value != null) {
                        headerKeys.add(key);
                        headerValues.add(value);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // The casts below hold only for kind 0, where source and icon are strings, so kind 1 falls
        // back to the default toString.
        switch(this.kind) {
            case 0:
                return this.code + " -- " + this.text + " -- " + this.text + " -- " + (String) this.source + " -- " + (String) this.icon;
            default:
                return super.toString();
        }
    }
}
