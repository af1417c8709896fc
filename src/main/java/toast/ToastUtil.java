package toast;

import android.app.Application;

import style.ToastStyle;

/**
 * The app's toasts. App sets the fields at start; every kind of message is shown in the same
 * style.
 */
public final class ToastUtil {

    public static ToastStyle style;
    public static Boolean debugMode;
    public static Application application;
    public static ToastManager manager;
    public static int backgroundRes;

    public static void show(CharSequence text) {
        // App must set manager and style before the first toast, or this throws
        // NullPointerException.
        manager.show(text, style);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showSuccess(CharSequence text) {
        // Success, error, info and warning differ only in name; all of them go through show.
        show(text);
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    public static void showInfo(CharSequence text) {
        show(text);
    }

    public static void showWarning(CharSequence text) {
        show(text);
    }
}
