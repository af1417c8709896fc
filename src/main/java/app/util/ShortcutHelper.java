package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.cqzj.tksb.R;
import com.raltelin.shahe.model.Game;

/**
 * Desktop shortcuts that open the app at one game.
 */
public final class ShortcutHelper {

    private ShortcutHelper() {
    }

    /**
     * Asks the launcher to pin a shortcut for the game, with the icon file at iconPath (the app's
     * icon when the file cannot be read). Its intent starts the app with the game's id in the
     * "gameId" extra. False when the launcher cannot pin shortcuts.
     */
    public static boolean createShortcut(Context context, Game game, String iconPath) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        // Falls back to a bare intent for the package when the app has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent().setPackage(context.getPackageName());
        }
        // A shortcut intent must have an action, or building the shortcut throws; NEW_TASK is
        // needed because the launcher starts it outside any task.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("gameId", game.getGameId());
        // decodeFile returns null for a missing or unreadable file, which selects the launcher
        // icon.
        Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
        IconCompat icon = bitmap != null
                ? IconCompat.createWithBitmap(bitmap)
                : IconCompat.createWithResource(context, R.drawable.ic_launcher);
        // The game id is also the shortcut id, so each game maps to one shortcut id.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, game.getGameId())
                .setShortLabel(game.getGameName())
                .setIcon(icon)
                .setIntent(intent)
                .build();
        // True only means the request was sent; the user can still decline to pin the shortcut.
        return ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
