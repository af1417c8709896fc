/*
 * Publishes Gson factories and date types for java.sql classes only when the runtime provides
 * them. The static initializer probes java.sql.Date by name; if found it fills the two DateType
 * converters and three factories, otherwise they stay null and sqlSupported is false. Callers
 * therefore have to check sqlSupported or null before use.
 */
package app.dateadapter;

import java.sql.Date;
import java.sql.Timestamp;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.DefaultDateTypeAdapter;

public final class SqlTypeAdapters {
    public static final TypeAdapterFactory timestampFactory;
    public static TypeAdapterFactory dateFactory = null;
    public static DefaultDateTypeAdapter.DateType sqlDateType = null;
    public static DefaultDateTypeAdapter.DateType sqlTimestampType = null;
    public static TypeAdapterFactory timeFactory = null;
    public static final boolean sqlSupported;

    static {
        boolean supported;
        try {
            Class.forName("java.sql.Date");
            supported = true;
        } catch (ClassNotFoundException unused) {
            supported = false;
        }
        sqlSupported = supported;
        if (supported) {
            sqlDateType = new DefaultDateTypeAdapter.DateType(Date.class) {
                @Override
                public final java.util.Date deserialize(java.util.Date date) {
                    // DateType parses a plain java.util.Date; this override rewraps its
                    // milliseconds in java.sql.Date.
                    return new Date(date.getTime());
                }
            };
            sqlTimestampType = new DefaultDateTypeAdapter.DateType(Timestamp.class) {
                @Override
                public final java.util.Date deserialize(java.util.Date date) {
                    // Same conversion, producing a Timestamp with millisecond precision.
                    return new Timestamp(date.getTime());
                }
            };
            dateFactory = SqlDateAdapter.FACTORY;
            timeFactory = SqlTimeAdapter.FACTORY;
            timestampFactory = SqlTimestampAdapter.FACTORY;
        } else {
            // timestampFactory is final, so Java requires a value on every path; null marks it
            // unavailable.
            timestampFactory = null;
        }
    }
}
