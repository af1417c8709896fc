package com.raltelin.shahe.base.nets;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries only when the response is not successful; an IOException from proceed ends the call
 * without a retry.
 */
public final class RetryInterceptor implements Interceptor {
    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    private     int maxRetry;
    /**
     * This counter is shared across all requests and never reset, so once maxRetry retries have
     * been used in total, later calls get no retries.
     */
    private     int retryNum = 0;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        while (!response.isSuccessful() && this.retryNum < this.maxRetry) {
            this.retryNum++;
            // The previous body must be closed before proceeding again, or its connection leaks.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }

}
