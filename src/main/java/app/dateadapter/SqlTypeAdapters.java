package app.dateadapter;

import java.sql.Date;
import java.sql.Timestamp;

import json.TypeAdapterFactory;

import jsonbind.DateTypes;

public final class SqlTypeAdapters {
    public static final TypeAdapterFactory timestampFactory;
    public static TypeAdapterFactory dateFactory = null;
    public static DateTypes.DateMapping sqlDateFactory = null;
    public static DateTypes.DateMapping sqlTimestampFactory = null;
    public static TypeAdapterFactory timeFactory = null;
    public static final boolean sqlSupported;

    static {
        boolean z;
        try {
            Class.forName("java.sql.Date");
            z = true;
        } catch (ClassNotFoundException unused) {
            z = false;
        }
        sqlSupported = z;
        if (z) {
            sqlDateFactory = new DateTypes.DateMapping(Date.class) {
                @Override
                public final java.util.Date map(java.util.Date date) {
                    return new Date(date.getTime());
                }
            };
            sqlTimestampFactory = new DateTypes.DateMapping(Timestamp.class) {
                @Override
                public final java.util.Date map(java.util.Date date) {
                    return new Timestamp(date.getTime());
                }
            };
            dateFactory = SqlDateAdapter.FACTORY;
            timeFactory = SqlTimeAdapter.FACTORY;
            timestampFactory = SqlTimestampAdapter.FACTORY;
        } else {
            timestampFactory = null;
        }
    }
}
