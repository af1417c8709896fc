/*
 * Converts java.sql.Time values to and from JSON strings for Gson with a 12-hour clock pattern.
 * FACTORY creates a new adapter whenever Gson asks for exactly java.sql.Time. read and write share
 * one SimpleDateFormat, locked on the adapter instance.
 */
package app.dateadapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;

public final class SqlTimeAdapter extends TypeAdapter<Time> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final TypeAdapter create(Gson gson, TypeToken typeToken) {
            // Other types get null so Gson moves on to its remaining factories; subclasses of Time
            // do not match.
            if (typeToken.getRawType() != Time.class) {
                return null;
            }
            return new SqlTimeAdapter();
        }
    };
    /**
     * Hours 01–12 plus an AM/PM marker, e.g. "03:45:00 PM"; only time fields are parsed, so the
     * result falls on the epoch day in the default time zone.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public final Time read(JsonReader jsonReader) throws IOException {
        Time time;
        // A JSON null is consumed and returned as null instead of being parsed.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            time = null;
        } else {
            String nextString = jsonReader.nextString();
            try {
                synchronized (this) {
                    // SimpleDateFormat is not safe for concurrent use, hence the lock around
                    // parsing.
                    time = new Time(this.format.parse(nextString).getTime());
                }
            } catch (ParseException e) {
                // The previous path identifies the value that failed to parse.
                throw new JsonSyntaxException("Failed parsing '" + nextString + "' as SQL Time; at path " + jsonReader.getPreviousPath(), e);
            }
        }
        return time;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Time time) throws IOException {
        if (time == null) {
            jsonWriter.nullValue();
        } else {
            String format;
            synchronized (this) {
                format = this.format.format(time);
            }
            jsonWriter.value(format);
        }
    }
}
