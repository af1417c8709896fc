/*
 * Converts java.sql.Date values to and from JSON strings for Gson using one date pattern:
 * abbreviated month, day, then four-digit year. FACTORY creates a new adapter whenever Gson asks
 * for exactly java.sql.Date. Both read and write share one SimpleDateFormat, locked on the adapter
 * instance.
 */
package app.dateadapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;

public final class SqlDateAdapter extends TypeAdapter<Date> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final TypeAdapter create(Gson gson, TypeToken typeToken) {
            // Only an exact raw-type match qualifies, so subclasses get null, and null tells Gson
            // to try its other factories.
            if (typeToken.getRawType() != java.sql.Date.class) {
                return null;
            }
            return new SqlDateAdapter();
        }
    };
    /**
     * SimpleDateFormat keeps mutable state while parsing and formatting, so every use below is
     * synchronized on this adapter; locale and time zone are the JVM defaults.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public final java.sql.Date read(JsonReader jsonReader) throws IOException {
        java.sql.Date date;
        // A JSON null is consumed and mapped to a null value rather than parsed.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            date = null;
        } else {
            String nextString = jsonReader.nextString();
            try {
                synchronized (this) {
                    // The parsed java.util.Date is rewrapped as java.sql.Date through its
                    // millisecond value.
                    date = new Date(format.parse(nextString).getTime());
                }
            } catch (ParseException e) {
                // getPreviousPath names the value just consumed, so the error points at the
                // failing field.
                throw new JsonSyntaxException("Failed parsing '" + nextString + "' as SQL Date; at path " + jsonReader.getPreviousPath(), e);
            }
        }
        return date;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Date date) throws IOException {
        if (date == null) {
            jsonWriter.nullValue();
        } else {
            String format;
            synchronized (this) {
                format = this.format.format(date);
            }
            jsonWriter.value(format);
        }
    }
}
