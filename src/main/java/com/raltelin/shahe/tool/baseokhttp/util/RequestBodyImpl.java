/*
 * Wraps another RequestBody and reports upload progress. writeTo places a counting ForwardingSink
 * between OkHttp's sink and the wrapped body, and each write through it adds to a running byte
 * count and calls the abstract loading method. Length and media type come straight from the
 * wrapped body.
 */
package com.raltelin.shahe.tool.baseokhttp.util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * http 请求 body (带写入进度回调)
 **/
public abstract class RequestBodyImpl extends RequestBody {

    /**
     * bufferedSink wraps the sink of the current writeTo; each call makes a new one, so the byte
     * counter inside the wrapper starts again with each request OkHttp sends.
     */
    private final RequestBody requestBody;
    private BufferedSink bufferedSink;

    /**
     * Called from inside the counting sink's write, on the thread running writeTo; done is true
     * once the count equals the total.
     */
    public abstract void loading(long current, long total, boolean done);

    public RequestBodyImpl(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try {
            // The buffer sits above the counting sink, so the wrapped body's small writes reach
            // the counter as complete segments and loading fires per segment.
            bufferedSink = Okio.buffer(sink(sink));
            requestBody.writeTo(bufferedSink);
            // Without this flush the last partly filled segment stays in the buffer, so its bytes
            // and the final done callback would never reach the counter.
            bufferedSink.flush();
        } catch (Exception e) {
            if (BaseOkHttp.DEBUGMODE) {
                e.printStackTrace();
            }
            // Rethrown unchanged so OkHttp still fails the call; DEBUGMODE only adds the stack
            // trace.
            throw e;
        }
    }


    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            private long current;
            private long total;
            private long last = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                try {
                    super.write(source, byteCount);
                    // The length is read on the first write. A total of -1 (unknown length) is
                    // kept, so done is never true, while a total of 0 is read again on each write.
                    if (total == 0) {
                        total = contentLength();
                    }
                    current += byteCount;
                    // Skips the callback when byteCount is 0. With a total of 1000 and writes of
                    // 400, 400 and 200, the calls are loading(400, 1000, false), then (800, 1000,
                    // false), then (1000, 1000, true).
                    if (last < current) {
                        loading(current, total, total == current);
                        last = current;
                    }
                } catch (Exception e) {
                    if (BaseOkHttp.DEBUGMODE) {
                        e.printStackTrace();
                    }
                    throw e;
                }
            }
        };
    }
}
