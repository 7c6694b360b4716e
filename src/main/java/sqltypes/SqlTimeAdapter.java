/*
 * Gson adapter that turns java.sql.Time into a JSON string and back through a per-adapter
 * SimpleDateFormat holding a 12-hour time pattern. FACTORY returns a fresh adapter only when the
 * requested raw type is exactly java.sql.Time, and null otherwise, so Gson moves on to other
 * factories. Parsing and formatting run while holding the adapter's lock, since the format object
 * is not safe to share; null in JSON and null Time values pass through unchanged.
 */
package sqltypes;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import reflect.TypeToken;
import stream.JsonReader;
import stream.JsonWriter;

public final class SqlTimeAdapter
extends TypeAdapter<Time> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory(){

        @Override
        @SuppressWarnings("unchecked")
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.rawType == Time.class) {
                return (TypeAdapter<T>) new SqlTimeAdapter();
            }
            return null;
        }
    };
    /**
     * Hours run 01 to 12 with an AM/PM marker, so 14:05:09 is written as 02:05:09 PM; the marker
     * text follows the default locale.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public Time read(JsonReader reader) {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String string = reader.nextString();
        SimpleDateFormat simpleDateFormat = this.timeFormat;

        synchronized (this) {
            TimeZone timeZone = simpleDateFormat.getTimeZone();
            try {
                Date d = simpleDateFormat.parse(string);
                // The text has no date part, so the result falls on the epoch day in the default
                // zone.
                return new Time(d.getTime());
            }
            catch (ParseException e) {
                // Bad input is reported as a JsonSyntaxException with the JSON path and the
                // ParseException as cause.
                throw new JsonSyntaxException("Failed parsing '" + string + "' as SQL Time; at path " + reader.getPath(true), e);
            }
            finally {
                simpleDateFormat.setTimeZone(timeZone);
            }
        }
    }

    @Override
    public void write(JsonWriter writer, Time sqlTime) throws IOException {
        if (sqlTime == null) {
            writer.nullValue();
            return;
        }
        SimpleDateFormat simpleDateFormat = this.timeFormat;
        String string;

        synchronized (this) {
            string = simpleDateFormat.format(sqlTime);
        }
        // Only the formatting is locked; writing the finished string needs no lock.
        writer.value(string);
    }
}
