package font;

import android.content.Context;

public interface OaidSupplier {

    /**
     * Plain mutable holder; until assigned, ready is false and family is null.
     */
    class LookupResult {
        public boolean ready;
        public String family;
    }

    LookupResult lookup(Context context);

    boolean isAvailable(Context context);
}
