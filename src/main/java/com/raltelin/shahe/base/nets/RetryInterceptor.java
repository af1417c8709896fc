/*
 * OkHttp interceptor that re-sends the same request while its response is not successful, up to
 * maxRetry extra attempts, then returns the last response.
 */
package com.raltelin.shahe.base.nets;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RetryInterceptor implements Interceptor {
    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    private     int maxRetry;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Counted per call, so each request gets up to maxRetry retries of its own.
        int retryNum = 0;
        Request request = chain.request();
        Response response = chain.proceed(request);
        while (!response.isSuccessful() && retryNum < this.maxRetry) {
            retryNum++;
            // Closing each discarded response frees its connection before the next attempt.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }

}
