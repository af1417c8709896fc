package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.GameZipInfo;
import com.raltelin.shahe.model.User;

import java.util.List;

/**
 * The app's key/value store. Strings, numbers and booleans keep their own type; any other object is
 * kept as its JSON. The app kept these in MMKV, whose native library does not load on a desktop
 * JVM, so the values live in Android's SharedPreferences.
 */
public final class Prefs {

    /**
     * Key of the cached-game list that the cache cleaner shows.
     */
    public static String cacheVersion = "CACHE_GAMES";

    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_AGREED = "AGREED";

    private static final Gson GSON = new Gson();
    private static Prefs instance;

    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized Prefs getInstance() {
        if (instance == null) {
            instance = new Prefs(Utils.getApp());
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes the disk later; a failed write is not reported.
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // The key is removed rather than storing null, so a later read returns its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Every type not listed above, Double and collections included, is stored as JSON
            // text, so it reads back only through getObject.
            editor.putString(key, GSON.toJson(value));
        }
        editor.apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public long getLong(String key) {
        // A missing key gives 0; a key stored as another type makes SharedPreferences throw
        // ClassCastException.
        return preferences.getLong(key, 0L);
    }

    /**
     * The object saved as JSON under key, or null when there is none.
     */
    public <T> T getObject(String key, Class<T> cls) {
        String json = preferences.getString(key, null);
        // Works only for keys stored as strings. Gson throws on text that is not valid JSON for
        // cls.
        return json == null ? null : GSON.fromJson(json, cls);
    }

    /**
     * Version of the downloaded codeforapp.js, 0 when none was saved.
     */
    public int getSavedVersion() {
        return preferences.getInt("JS_VERSION", 0);
    }

    /**
     * Whether the user accepted the privacy agreement.
     */
    public boolean isAuthorized() {
        return preferences.getBoolean(KEY_AGREED, false);
    }

    /**
     * The stored value with its own type, or def when the key is not set.
     */
    public static Object get(String key, Object def) {
        // This returns any stored type unchanged, unlike the typed getters, which throw on a type
        // mismatch.
        Object value = getInstance().preferences.getAll().get(key);
        return value == null ? def : value;
    }

    public static String getString(String key, String def) {
        return getInstance().preferences.getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getInstance().preferences.getBoolean(key, def);
    }

    public static String getValue(String key) {
        return getString(key, null);
    }

    public static String getToken() {
        return getValue(KEY_TOKEN);
    }

    public static String getDeviceId() {
        // Returns an empty string, not null, when no id was saved.
        return getString("DEVICE_ID", "");
    }

    public static String getDeviceInfo() {
        return getDeviceId();
    }

    public static User getUser() {
        return getInstance().getObject(KEY_USER, User.class);
    }

    public static void setUser(User user) {
        saveUser(user);
    }

    public static void saveUser(User user) {
        // user must not be null: put would remove the user key and getToken would then throw.
        getInstance().put(KEY_USER, user);
        getInstance().putString(KEY_TOKEN, user.getToken());
    }

    /**
     * Logs out: the token and the stored user are removed.
     */
    public static void clearToken(Object unused) {
        // The argument is not read.
        getInstance().remove(KEY_TOKEN);
        getInstance().remove(KEY_USER);
    }

    public static void saveString(String key, String value) {
        getInstance().putString(key, value);
    }

    public static void save(List<Game> cacheGames) {
        // Stored as JSON; CachePaths.getCacheGames reads it back as Game[].
        getInstance().put(cacheVersion, cacheGames);
    }

    /**
     * Each game's zip state is kept under its game id, where GameZipInfo.getGameZipInfo reads it.
     */
    public static void save(GameZipInfo zipInfo) {
        // The game id is itself a key in this store, so an id equal to another key here overwrites
        // that key.
        getInstance().put(zipInfo.getGameId(), zipInfo);
    }

    public static void saveMainGame(Game game) {
        getInstance().put("mainGM", game);
    }

    public static void setAgreed(boolean agreed) {
        getInstance().preferences.edit().putBoolean(KEY_AGREED, agreed).apply();
    }

    public static void setProtocolAccepted(boolean accepted) {
        setAgreed(accepted);
    }
}
