package app.popup;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handler callback that rewrites the dialog content with the current time on every message.
 */
public final class TimeUpdateCallback
        implements Handler.Callback {
    public final InputDialog dialog;
    public TimeUpdateCallback(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // The hh field is the 12-hour clock; the "a" marker tells 1 PM from 1 AM.
        String pattern = "yyyy-MM-dd hh:mm:ss a";
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String format = simpleDateFormat.format(date);
        dialog.contentView.setText(format);
        // Returning false lets the Handler still run its own handleMessage afterwards.
        return false;
    }
}
