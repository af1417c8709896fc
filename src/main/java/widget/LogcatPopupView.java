package widget;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;

/**
 * The float window that the debug command "LOGCAT" turns on (MainActivity.toggleLogcatPopup): while it
 * is attached it shows the app's log lines, the newest at the bottom.
 */
public final class LogcatPopupView extends ScrollView implements LogUtils.OnConsoleOutputListener {
    /** Characters kept on screen; older text is dropped. */
    private static final int MAX_CHARS = 8000;

    public final TextView logText;

    public LogcatPopupView(Context context) {
        super(context);
        // Semi-transparent black, so the screen below stays visible.
        setBackgroundColor(0x99000000);
        logText = new TextView(context);
        logText.setTextColor(Color.WHITE);
        logText.setTextSize(10f);
        addView(logText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Half the screen's width by a third of its height: a 1080x2340 screen gives 540x780.
        setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels / 2,
                context.getResources().getDisplayMetrics().heightPixels / 3));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set on attach and cleared on detach, so a detached view receives no log lines and the
        // log config does not hold on to it.
        LogUtils.getConfig().setOnConsoleOutputListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.getConfig().setOnConsoleOutputListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onConsoleOutput(int type, String tag, String content) {
        // Log output can come from any thread; posting moves the text change to the UI thread.
        post(() -> {
            CharSequence old = logText.getText();
            String text = old + tag + ": " + content + "\n";
            // Keeps only the last 8000 characters, so the oldest text is cut, possibly mid-line.
            logText.setText(text.length() > MAX_CHARS ? text.substring(text.length() - MAX_CHARS) : text);
            fullScroll(FOCUS_DOWN);
        });
    }
}
