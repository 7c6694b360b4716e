package sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.sql.Timestamp;
import java.util.Date;

import reflect.TypeToken;

/**
 * Builds a Timestamp adapter around whatever Date adapter this Gson instance uses.
 */
public class SqlTimestampAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
//Only provide an adapter if the desired type is Timestamp
        if (type.rawType == Timestamp.class) {
// Get Gson's adapter for java.util.Date
            final TypeAdapter<Date> delegate = gson.getAdapter(new TypeToken<Date>(Date.class));
            // The delegate is looked up for each create, so it follows the Gson instance passed
            // in.
            final TypeAdapter<Timestamp> adapter = new SqlTimestampAdapter(delegate);
            return (TypeAdapter<T>) adapter;
        }
        return null;
    }

}
