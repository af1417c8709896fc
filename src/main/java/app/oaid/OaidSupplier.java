package app.oaid;

import android.content.Context;

public interface OaidSupplier {

    /**
     * Plain mutable holder; until assigned, ready is false and oaid is null.
     */
    class Result {
        public boolean ready;
        public String oaid;
    }

    Result getOaid(Context context);

    boolean isSupported(Context context);
}
