/*
 * LRU map from file path to File; sizeOf keeps LruCache's default, so the limit counts entries.
 */
package app.game2;

import android.util.LruCache;

import java.io.File;

public final class FileLruCache extends LruCache<String /* filePath */, File> {
    public FileLruCache() {
        super(200 * 1024 * 1024);
    }

    @Override
    public final int sizeOf(String key, File value) {
        return super.sizeOf(key, value);
    }
}
