package sqltypes;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

import stream.JsonReader;
import stream.JsonWriter;

/**
 * A Gson type adapter for the java.sql.Timestamp type that defers to the Gson adapter for java.util.Date types
 */
public final class SqlTimestampAdapter extends TypeAdapter<Timestamp> {
    /**
     * Does the actual text conversion. Timestamps therefore share the Date format.
     */
    public final TypeAdapter<Date> delegate;

    public static final SqlTimestampAdapterFactory FACTORY = new SqlTimestampAdapterFactory();

    public SqlTimestampAdapter(TypeAdapter<Date> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Timestamp read(JsonReader in) throws MalformedJsonException, MalformedURLException, UnknownHostException {
//Use Gson's logic to read the json input into a Java utilDate
        final Date utilDate = delegate.read(in);
        if (utilDate != null) {
//Return a new Timestamp object using the Java utility date, using the milliseconds from it
            return new Timestamp(utilDate.getTime());
        }
        return null;
    }


    @Override
    public void write(JsonWriter out, Timestamp timestamp) throws IOException {
//Write with Gson's logic for java.util.Date objects using the Timestamp object
        delegate.write(out, timestamp);

    }
}
