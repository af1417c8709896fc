package com.raltelin.shahe.base.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;
import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * The app's Glide setup: images are fetched through OkHttp and cached on disk in the app's cache
 * dir.
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Under the app's cache dir, in Glide's default subfolder, so the system may clear these
        // files when storage runs low.
        File dir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        // Glide calls this factory when it first needs the cache. The lambda only captures dir.
        builder.setDiskCache(() -> createDiskCache(dir));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Replacing the GlideUrl loader sends every network image through OkHttpLoader, with its
        // own client that is separate from HttpRequest's.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpLoader.Factory(new OkHttpClient()));
    }

    /**
     * Modules come from the annotation processor, not the manifest.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    public static DiskCache createDiskCache(File dir) {
        // Uses Glide's default size cap. Over the cap, the least recently used entries are
        // evicted.
        return DiskLruCacheWrapper.create(dir, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
    }
}
