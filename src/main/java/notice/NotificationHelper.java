package notice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cqzj.tksb.R;

/**
 * Builds the notification the projection service shows while it captures in the foreground.
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "screen_capture";
    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public final Notification buildNotification() {
        String name = context.getString(R.string.app_name);
        // From Android O on, a notification needs a channel. Creating a channel whose id already
        // exists adds no second one, so every build may repeat this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
        }
        // Ongoing keeps the user from swiping the notification away while the capture runs. Below
        // O the channel id is ignored.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(name)
                .setContentText("\u6b63\u5728\u5f55\u5236\u5c4f\u5e55")
                .setOngoing(true)
                .build();
    }
}
