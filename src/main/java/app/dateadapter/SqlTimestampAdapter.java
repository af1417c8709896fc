/*
 * Handles java.sql.Timestamp by delegating to whatever adapter the same Gson instance uses for
 * java.util.Date, so timestamps share that format. read converts the delegate's result back into a
 * Timestamp.
 */
package app.dateadapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class SqlTimestampAdapter extends TypeAdapter<Timestamp> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final TypeAdapter create(Gson gson, TypeToken typeToken) {
            if (typeToken.getRawType() == Timestamp.class) {
                // The Date adapter is looked up on the requesting Gson, so any Date adapter
                // registered there is used.
                return new SqlTimestampAdapter(gson.getAdapter(TypeToken.get(Date.class)));
            }
            return null;
        }
    };
    public final TypeAdapter<Date> dateAdapter;

    @Override
    public final Timestamp read(JsonReader jsonReader) throws IOException {
        Date date = this.dateAdapter.read(jsonReader);
        // Null passes through; otherwise only the milliseconds are copied, so the result has
        // millisecond precision.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Timestamp timestamp) throws IOException {
        // Timestamp is a java.util.Date subclass, so the delegate can write it directly.
        this.dateAdapter.write(jsonWriter, timestamp);
    }

    public SqlTimestampAdapter(TypeAdapter typeAdapter) {
        this.dateAdapter = typeAdapter;
    }
}
