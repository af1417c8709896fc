package com.raltelin.shahe.base.glide;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions type Glide's annotation processor generates for the app.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // super.apply returns this object or a clone of it, and both are GlideOptions, so the cast
        // holds.
        return (GlideOptions) super.apply(options);
    }
}
