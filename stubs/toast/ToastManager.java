// Stand-in for Toaster's toast manager (com.hjq.toast), which no registry serves: it shows an
// Android Toast with the style's view on the main thread, in place of the one still on screen.
package toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import style.ToastStyle;

public class ToastManager {

    /**
     * Longer texts stay on screen longer.
     */
    private static final int SHORT_TEXT_LENGTH = 20;

    public Application application;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast current;

    public void show(CharSequence text, ToastStyle style) {
        handler.post(() -> {
            if (current != null) {
                current.cancel();
            }
            Activity activity = ActivityStack.getInstance().getForegroundActivity();
            Context context = activity != null ? activity : application;
            View view = style.createView(context);
            ((TextView) view.findViewById(android.R.id.message)).setText(text);
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(text.length() > SHORT_TEXT_LENGTH ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
            current = toast;
        });
    }
}
