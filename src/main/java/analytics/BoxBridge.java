package analytics;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.material.color.MaterialColors;

import java.io.File;
import java.util.Collections;
import java.util.List;

import com.cqzj.tksb.R;

/**
 * Statics shared by unrelated callers: the box page's JS calls, file and resource helpers, the
 * analytics SDK switches and log calls (the SDKs are not shipped, so events are only logged), and
 * Material colour helpers.
 */
public final class BoxBridge {

    /**
     * Kuaishou SDK version label; logs carry it.
     */
    public static String sdkVersion = "";

    /**
     * log and logDebug print only while this is true.
     */
    public static boolean debugEnabled = false;

    /**
     * The Kuaishou SDK's own switch; the stand-in sends nothing either way.
     */
    public static boolean enabled = false;

    private static final String TAG = "BoxBridge";

    private BoxBridge() {
    }

    // ===== box page =====

    /**
     * Hands the user info (base64 of a JSON object) to the box page.
     */
    public static void sendToWeb(View view, String base64Json) {
        callPage(view, "sendUserInfo", base64Json);
    }

    /**
     * Answers the page's getGames call with the opened games (base64 of a JSON object).
     */
    public static void sendGames(View view, String base64Json) {
        callPage(view, "sendGames", base64Json);
    }

    /**
     * Pushes the opened games (base64 of a JSON object) to the page after login.
     */
    public static void sendGameList(View view, String base64Json) {
        callPage(view, "sendGameList", base64Json);
    }

    // view is the BoxWebView; its page is the WebView R.id.web of its layout. The page's JavaScript
    // interface calls arrive off the main thread, so the script is posted to the main thread, also
    // while the panel's window is closed. Base64 has no quote characters, so the argument is safe
    // inside quotes.
    private static void callPage(View view, String function, String argument) {
        WebView web = view.findViewById(R.id.web);
        // For function "sendGames" and argument "abc=", the script is
        // javascript:sendGames('abc=').
        String script = "javascript:" + function + "('" + argument + "')";
        new Handler(Looper.getMainLooper()).post(() -> web.loadUrl(script));
    }

    // ===== files and resources =====

    /**
     * Makes the directory that holds the file at path (and its parents) if it does not exist; name
     * is the log tag of a failure. Returns whether the directory exists afterwards.
     */
    public static boolean createDir(String name, String path) {
        // For the path /a/b/c.txt, the directory /a/b is made; mkdirs also makes any missing
        // parents.
        File dir = new File(path).getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(name, "create dir failed: " + path);
        }
        // Checked again rather than trusting mkdirs, so a directory that another caller made
        // meanwhile still counts as success.
        return dir.isDirectory();
    }

    public static Drawable loadDrawable(int resId) {
        return ResourceUtils.getDrawable(resId);
    }

    // ===== Material colours =====

    public static int getColor(int colorRes) {
        // Resolved through the application context, so no activity is needed.
        return ContextCompat.getColor(Utils.getApp(), colorRes);
    }

    public static int getColor(View view, int colorAttr) {
        // colorAttr is a theme attribute resolved from the view's context; MaterialColors throws
        // when the theme does not define it.
        return MaterialColors.getColor(view, colorAttr);
    }

    public static int layer(int backgroundColor, int overlayColor, float overlayAlpha) {
        // overlayAlpha runs from 0 to 1; 0 returns backgroundColor unchanged.
        return MaterialColors.layer(backgroundColor, overlayColor, overlayAlpha);
    }

    // ===== AppLog =====

    /**
     * Returns value; when it is already set, message is logged as an error.
     */
    public static boolean ensureNotSet(boolean value, String message) {
        if (value) {
            Log.e(TAG, message);
        }
        return value;
    }

    /**
     * A device id is valid when it is not empty and is not only zeros and dashes.
     */
    public static boolean isValid(String id) {
        // The whole id must match, so "000-000" is invalid, "0a-1" is valid, and null or "" are
        // invalid.
        return !TextUtils.isEmpty(id) && !id.matches("[0-]+");
    }

    /**
     * The stand-in SDK collects nothing, so it needs no permission.
     */
    public static List<String> requiredPermissions() {
        return Collections.emptyList();
    }

    /**
     * The purchase event (product description, name and id, pay type, success, amount).
     */
    public static void reportPayment(String contentType, String contentName, String contentId,
            String paymentChannel, boolean success, int amount) {
        // Goes through log, so nothing is printed unless debugEnabled is true.
        log(TAG, "purchase: " + contentType + ", " + contentName + ", " + contentId + ", "
                + paymentChannel + ", success=" + success + ", amount=" + amount);
    }

    public static void onUserLogin() {
        log(TAG, "user login");
    }

    // ===== Kuaishou log =====

    public static void logWarn(String message) {
        // Warnings print whatever the value of debugEnabled.
        Log.w(TAG, sdkVersion + " " + message);
    }

    /**
     * Same as log: printed only while debugEnabled is true, at debug level.
     */
    public static void logDebug(String tag, String message) {
        log(tag, message);
    }

    public static void log(String tag, String message) {
        if (debugEnabled) {
            // Each line is prefixed with sdkVersion and a space, so version "1.0" gives "1.0 user
            // login".
            Log.d(tag, sdkVersion + " " + message);
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
