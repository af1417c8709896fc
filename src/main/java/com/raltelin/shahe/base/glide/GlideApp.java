package com.raltelin.shahe.base.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point Glide's annotation processor generates for the app's {@link GlideConfig}: its
 * requests are {@link GlideRequests}.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        // The same singleton that Glide.get returns.
        return Glide.get(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // This cast holds only because the app module's factory builds GlideRequests.
        return (GlideRequests) Glide.with(context);
    }
}
