package com.raltelin.shahe.tool.baseokhttp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Okio;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A body with write progress as OkHttp writes it: once per request it sends, and with the errors of
 * the sink it writes to.
 */
public class RequestBodyImplTest {

    private static final class Progress extends RequestBodyImpl {
        final List<Long> counts = new ArrayList<>();

        Progress(String text) {
            super(RequestBody.create(text, MediaType.get("text/plain")));
        }

        @Override
        public void loading(long current, long total, boolean done) {
            counts.add(current);
        }
    }

    @Test
    public void aRedirectedPostSendsItsBodyAgain() throws Exception {
        MockWebServer server = new MockWebServer();
        // A 307 keeps the method and the body. OkHttp follows it by posting again to /again, so
        // the body is written a second time.
        server.enqueue(new MockResponse().setResponseCode(307).setHeader("Location", "/again"));
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        Progress body = new Progress("hello");
        try (Response response = new OkHttpClient().newCall(
                new Request.Builder().url(server.url("/first")).post(body).build()).execute()) {
            assertEquals(200, response.code());
        } finally {
            server.shutdown();
        }
        assertEquals("hello", server.takeRequest().getBody().readUtf8());
        assertEquals("hello", server.takeRequest().getBody().readUtf8());
        // Each send reports its own progress for the 5 bytes of "hello". The second send reads 5
        // again, not a running total of 10.
        assertEquals(List.of(5L, 5L), body.counts);
    }

    @Test
    public void aFailedWriteReachesTheCaller() {
        Buffer sent = new Buffer();
        try {
            // Every write to this sink fails. writeTo must let the IOException out, otherwise
            // fail() below runs.
            new Progress("hello").writeTo(Okio.buffer(new ForwardingSink(sent) {
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    throw new IOException("broken pipe");
                }
            }));
            fail("the write failed");
        } catch (IOException expected) {
            assertEquals("broken pipe", expected.getMessage());
        }
    }
}
