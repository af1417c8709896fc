package files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltelin.shahe.model.Game;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import storage.Prefs;

/**
 * Static helpers shared by the game views, the side panel and the dialogs.
 */
public final class AtlasStreamHolder {

    /**
     * Prefix of the entry name. The channel text follows it.
     */
    private static final String CHANNEL_ENTRY = "META-INF/channel_";

    /**
     * Placeholder picture served for atlas and image requests before a game is ready.
     */
    public static InputStream stream;
    /**
     * Whether the video preview offers upload (the panel's newRecord "uploadVideo"; record sets 0).
     */
    public static int uploadMode;

    /**
     * Keeps the channel of the installed APK as "apkChannel".
     */
    public static void load(String apkPath) {
        // Saves "" when the APK has no channel entry or cannot be read.
        Prefs.saveString("apkChannel", readChannel(apkPath));
    }

    /**
     * The channel is the name of an empty APK entry META-INF/channel_&lt;channel&gt;; "" when
     * there is none.
     */
    public static String readChannel(String apkPath) {
        try (ZipFile apk = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_ENTRY)) {
                    // The first matching entry wins, e.g. "META-INF/channel_abc" gives "abc".
                    return name.substring(CHANNEL_ENTRY.length());
                }
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return "";
    }

    /**
     * The names of the files in a box update archive.
     */
    public static Set<String> readFileList(File archive) {
        // Duplicates collapse and order is lost. An archive that cannot be read gives an empty
        // set.
        Set<String> names = new HashSet<>();
        try (ZipFile zip = new ZipFile(archive)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    names.add(entry.getName());
                }
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return names;
    }

    /**
     * Puts back, from dir's boxupdate archive, the listed files that are missing in dir.
     */
    public static void applyFileList(String dir, Set<String> names) {
        try (ZipFile zip = new ZipFile(new File(dir, "boxupdate"))) {
            for (String name : names) {
                ZipEntry entry = zip.getEntry(name);
                // Existing files are kept even if they differ from the archive. Names the archive
                // lacks are skipped.
                if (entry != null && !new File(dir, name).exists()) {
                    extract(zip, entry, dir);
                }
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    public static ZipFile readEntries(File archive) {
        try {
            // The caller owns the returned ZipFile, and copyEntries closes it. Returns null when
            // the archive cannot be opened.
            return new ZipFile(archive);
        } catch (IOException e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * Writes every file of the archive into dir, then closes the archive.
     */
    public static void copyEntries(String dir, ZipFile zip) {
        if (zip == null) {
            return;
        }
        // Closes zip on every path, so the ZipFile cannot be used after this call. One failing
        // entry stops the remaining ones, and files already written stay.
        try (ZipFile archive = zip) {
            Enumeration<? extends ZipEntry> entries = archive.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    extract(archive, entry, dir);
                }
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    private static void extract(ZipFile zip, ZipEntry entry, String dir) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the check below.
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, entry.getName()).getCanonicalFile();
        // An entry name with ".." must not write outside dir.
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            // Such an entry is skipped without any report.
            return;
        }
        // Parent folders are made here, so directory entries need no handling of their own.
        target.getParentFile().mkdirs();
        try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Length of the resource at url, or -1 when it cannot be had. Runs on a worker thread.
     */
    public static long getUrlContentLength(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Asks for an uncompressed response, so the length is that of the resource, not of a
            // gzip stream.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            // Only 200 counts. getContentLengthLong is -1 when no length header is sent.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getContentLengthLong() : -1L;
        } catch (IOException e) {
            LogUtils.e(e);
            return -1L;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean isOdd(int n) {
        // % keeps the sign, e.g. -3 % 2 is -1, so != 0 is needed rather than == 1.
        return n % 2 != 0;
    }

    /**
     * Base64 of the text's UTF-8 bytes.
     */
    public static String encode(String text) {
        return EncodeUtils.base64Encode2String(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A hidden command is its name followed by the current minute, e.g. "LOGCAT202401011230".
     */
    public static boolean matches(String command, String input) {
        // hh is the 12-hour clock (01 to 12), so 00:30 and 12:30 both end in "1230". The device's
        // time zone and the current minute are used.
        return (command + new SimpleDateFormat("yyyyMMddhhmm").format(new Date())).equals(input);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context start the activity. With no handler for the URL,
        // ActivityNotFoundException reaches the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openBrowser(Activity activity, String url) {
        // Starts in the activity's own task, so no flag is needed.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static JsonElement toGameInfoBean(Game game) {
        // A new Gson per call. Fields go into the tree by Gson's default rules.
        return new Gson().toJsonTree(game);
    }

    public static JsonElement gameToJson(Game game) {
        return toGameInfoBean(game);
    }

    /**
     * Null for a null text.
     */
    public static JsonObject stringToGsonJsonObject(String json) {
        // Text that is not a JSON object throws from Gson rather than returning null.
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }
}
