package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.raltelin.shahe.ui.game.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.floatwindow.BoxWebView;
import app.game2.GameView;
import storage.Prefs;

/**
 * The app as a user meets it: MainActivity from its launching intent with the agreement accepted,
 * and the "$App" objects that the app registers on its side panel and its game pages.
 */
public final class Harness {

    /** Runs the main looper, as a device would, until done holds (20 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(20, Duration.ofMillis(100), done);
    }

    /** The same, for at most that many seconds of real time, the looper's clock a step at a time. */
    public static void waitFor(int seconds, Duration step, BooleanSupplier done) throws InterruptedException {
        // Real time bounds the wait, while each pass moves the looper's clock on by step: 20 s of
        // 50 ms sleeps is about 400 passes, or about 40 s of looper time in 100 ms steps.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives work on other threads time to post its results to the looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    /** Starts MainActivity from the intent, as the launcher does, with the agreement accepted or not. */
    public static MainActivity start(Intent intent, boolean accepted) {
        // On a device utilcode's UtilsFileProvider binds Utils to each new app; Robolectric starts
        // no providers, and Utils would keep an earlier test's app.
        Utils.init(RuntimeEnvironment.getApplication());
        // Stored before setup(), which runs onCreate, where the accepted flag is read.
        Prefs.getInstance().put("Protocol1", accepted);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Starts with the agreement accepted and waits until init() has built the side panel. */
    public static MainActivity startAccepted(Intent intent) throws InterruptedException {
        MainActivity activity = start(intent, true);
        // sidePopup is only set once init() has run, which may be after several looper passes.
        waitFor(() -> activity.sidePopup != null);
        return activity;
    }

    /** Starts with the game named by the intent open on its tab. */
    public static GameView startWithGame(String gameId) throws InterruptedException {
        MainActivity activity = startAccepted(new Intent().putExtra("gameId", gameId));
        waitFor(() -> activity.gameTabs.size() == 1);
        return activity.gameTabs.get(0);
    }

    public static WebView panelWeb(MainActivity activity) {
        return ((BoxWebView) activity.sidePopup.contentView).getBoxBind().web;
    }

    /** The side panel page's "$App" object. */
    public static BoxWebView.JsBridge panel(MainActivity activity) {
        return (BoxWebView.JsBridge) shadowOf(panelWeb(activity)).getJavascriptInterface("$App");
    }

    /** A game page's "$App" object, once GameLaunchTask has set the page up and loaded it. */
    public static GameView.JsBridge page(GameView view) throws InterruptedException {
        waitFor(() -> lastUrl(view.getWebView()) != null);
        return (GameView.JsBridge) shadowOf(view.getWebView()).getJavascriptInterface("$App");
    }

    public static String lastUrl(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Runs the action; returns the status System.exit was called with, or -1. */
    @SuppressWarnings("removal")
    public static int exitStatus(Runnable action) {
        int[] status = {-1};
        // The empty checkPermission allows everything else, including the setSecurityManager(null)
        // in finally. Setting a security manager needs a JVM that allows it; from Java 18 that
        // takes -Djava.security.manager=allow, or this call throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops the exit, so the JVM and the test run go on.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
            // System.exit was reached
        } finally {
            // Always removed, even when the action fails, so later tests run without it.
            System.setSecurityManager(null);
        }
        return status[0];
    }

    /** The popup of that type shown over the activity's content, or null. */
    public static <T extends View> T shown(Activity activity, Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Searched from the last child down, so the topmost popup of that type is found first.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    /** The text of the latest toast, or null when none was shown. */
    public static String toastText() {
        // Reads the message TextView of the toast's view; null when no toast has been shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
