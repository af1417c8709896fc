package storage;

import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.raltelin.shahe.model.Game;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Where the app keeps its files, all under the app's files dir. Every directory ends with a
 * separator, so callers append names directly.
 */
public final class CachePaths {

    /**
     * These are resolved once, when the class loads. The other fields copy root's value, so
     * reassigning root later moves none of them.
     */
    public static String root = PathUtils.getInternalAppFilesPath() + File.separator;
    public static String rootDir = root;
    public static String gameRoot = root;
    public static String baseDir = root;
    public static String cacheDir = PathUtils.getInternalAppCachePath() + File.separator;

    /**
     * Set by App once the directory exists.
     */
    public static String apkDir;

    /**
     * Built from root on each call, whereas getDownloadDir returns apkDir, which is null until App
     * sets it.
     */
    public static String getApkDir() {
        return root + "apk" + File.separator;
    }

    public static String getBaseDir() {
        return baseDir;
    }

    public static String getDownloadDir() {
        return apkDir;
    }

    public static String getGameDir() {
        return gameRoot;
    }

    public static String getCodeForAppPath() {
        return root + "publicJsRes" + File.separator + "codeforapp.js";
    }

    /**
     * The game's resource zip; the download writes it and the unzip reads it.
     */
    public static String getZipPath(String gameId) {
        // Example: gameRoot ".../files/" and id "42" give ".../files/42.zip". A null id gives
        // ".../files/null.zip".
        return gameRoot + gameId + ".zip";
    }

    public static String getGamePath(String gameId) {
        return getZipPath(gameId);
    }

    public static String getMimeType(String fileName) {
        // Takes the text after the last dot, lower-cased with the root locale so the device
        // language cannot change it. "a.PNG" gives "png". With no dot, lastIndexOf is -1 and the
        // whole name is used. An unknown extension yields null.
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * The saved cached-game list, each game with the current size of its cache dir. It reads the
     * disk, so it runs off the main thread.
     */
    public static ArrayList<Game> getCacheGames() {
        Game[] saved = Prefs.getInstance().getObject(Prefs.cacheVersion, Game[].class);
        // A missing list yields an empty one. The result is a mutable copy, so callers may add or
        // remove games.
        ArrayList<Game> games = saved == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved));
        for (Game game : games) {
            // Sizes are measured on the disk at every call, not taken from the saved JSON.
            game.setCacheSize(FileUtils.getSize(game.getCacheDir()));
        }
        return games;
    }
}
