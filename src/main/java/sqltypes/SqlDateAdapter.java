/*
 * Gson adapter that turns java.sql.Date into a JSON string and back, using one SimpleDateFormat
 * per adapter with the default locale and time zone. FACTORY hands out a new adapter only for
 * java.sql.Date, and the private constructor makes it the only way to get one. Reading and writing
 * both lock the adapter because SimpleDateFormat keeps mutable state; JSON null maps to a null
 * Date in both directions.
 */
package sqltypes;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import reflect.TypeToken;
import stream.JsonReader;
import stream.JsonWriter;

public final class SqlDateAdapter
extends TypeAdapter<Date> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory(){

        @Override
        @SuppressWarnings("unchecked")
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Only an exact raw type match qualifies; returning null lets Gson ask its next
            // factory.
            if (typeToken.rawType == Date.class) {
                return (TypeAdapter<T>) new SqlDateAdapter();
            }
            return null;
        }
    };
    /**
     * Short month text in the default locale, day without padding, four-digit year.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
    }

    @Override
    public Date read(JsonReader reader) {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String string = reader.nextString();
        SimpleDateFormat simpleDateFormat = this.dateFormat;

        // The zone captured here is restored in finally, so the format leaves this block with the
        // zone it entered with, even when parse throws.
        synchronized (this) {
            TimeZone timeZone = simpleDateFormat.getTimeZone();
            try {
                java.util.Date d = simpleDateFormat.parse(string);
                return new Date(d.getTime());
            }
            catch (ParseException e) {
                // Unparseable text becomes a JsonSyntaxException that carries the reader's path
                // and the original cause.
                throw new JsonSyntaxException("Failed parsing '" + string + "' as SQL Date; at path " + reader.getPath(true), e);
            }
            finally {
                simpleDateFormat.setTimeZone(timeZone);
            }
        }
    }

    @Override
    public void write(JsonWriter writer, Date sqlDate) throws IOException {
        if (sqlDate == null) {
            writer.nullValue();
            return;
        }
        SimpleDateFormat simpleDateFormat = this.dateFormat;
        String string;

        synchronized (this) {
            string = simpleDateFormat.format(sqlDate);
        }
        // The stream write happens outside the lock; only the formatting needs it.
        writer.value(string);
    }
}
