/*
 * Adds a suppressed exception to a cause using the platform method when the Android SDK level
 * allows it. The level is read once through reflection into a static field. It is null when the
 * field is missing, is not an Integer, or is not positive.
 */
package app.util.throwable;

import android.os.Build;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class AddSuppressedStrategy extends PlatformImplementations {

    public static final class SdkVersion {
        public static final Integer sdkInt;

        static {
            Integer parseResult;
            Object sdkValue;
            try {
                // Reflection is used so that any failure, such as the class being absent, is
                // caught below and gives null rather than an error.
                Object fieldValue = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (fieldValue instanceof Integer) {
                    sdkValue = fieldValue;
                } else {
                    sdkValue = null;
                }
                parseResult = (Integer) sdkValue;
            } catch (Throwable th) {
                parseResult = null;
            }
            Integer value = null;
            if (parseResult != null) {
                // A zero or negative level is treated the same as unknown.
                boolean valid = parseResult > 0;
                if (valid) {
                    value = parseResult;
                }
            }
            sdkInt = value;
        }
    }

    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        boolean sdkOk = true;
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        Integer sdkInt = SdkVersion.sdkInt;
        // Throwable.addSuppressed is only used from API 19 on; an unknown version counts as supported.
        if (sdkInt != null) {
            sdkOk = sdkInt >= Build.VERSION_CODES.KITKAT;
        }
        if (sdkOk) {
            cause.addSuppressed(exception);
        } else {
            // Levels below 19 are handled by the parent implementation.
            super.addSuppressed(cause, exception);
        }
    }
}
