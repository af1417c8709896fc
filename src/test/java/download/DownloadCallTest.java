package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.raltelin.shahe.model.GameZipInfo;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A resumed game-zip download: 8 of 20 bytes are on disk, so the request asks for "bytes=8-" (as
 * GameView.downloadGameZip builds it), and the 206 reply is written after the kept bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadCallTest {
    /**
     * Twenty ASCII bytes: the first 8 are put on disk beforehand and the other 12 come in the 206
     * body, so the finished file must equal this whole array.
     */
    private static final byte[] ZIP = "0123456789abcdefghij".getBytes(StandardCharsets.US_ASCII);

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        // Loopback and port 0 let the server take any free port; URLs are then built with
        // server.url.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * The saved state of a zip whose first cru of total bytes are downloaded.
     */
    private GameZipInfo zipInfo(long cru, long total) {
        // Written in the order the CREATOR reads them: id, page URL, null, total, cru, then an
        // int.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("resume-test");
        // The page URL points at the local server, so the zip is fetched from it.
        parcel.writeString(server.url("/game/indexapp.html").toString());
        parcel.writeString(null);
        parcel.writeLong(total);
        parcel.writeLong(cru);
        parcel.writeInt(0);
        // Rewinds so createFromParcel reads from the first value written.
        parcel.setDataPosition(0);
        GameZipInfo info = GameZipInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return info;
    }

    @Test
    public void resumedDownloadAsksForTheRestAndAppendsIt() throws Exception {
        GameZipInfo info = zipInfo(8, 20);
        File zip = new File(info.getPath());
        // The zip's folder may not exist yet, and FileOutputStream would fail without it.
        zip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(ZIP, 0, 8);
        }
        server.enqueue(new MockResponse().setResponseCode(206)
                .setBody(new Buffer().write(Arrays.copyOfRange(ZIP, 8, 20))));

        // Counted down on completion and on failure alike, so await never waits out its time on a
        // failure; a failure leaves completed null, and the later assert fails.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<File> completed = new AtomicReference<>();
        HttpClientHolder holder = new HttpClientHolder(new DownloadListener() {
            @Override
            public void onDownloadComplete(String gameId, File path) {
                completed.set(path);
                done.countDown();
            }

            @Override
            public void onDownloadProgress(String gameId, long total, long cru, long speed) {
            }

            @Override
            public void onDownloadFailed(String gameId, Exception e) {
                done.countDown();
            }
        });
        Request request = new Request.Builder()
                .addHeader("Range", "bytes=" + info.getCru() + "-")
                .url(info.getDownUrl())
                .build();
        holder.call = HttpClientHolder.client.newCall(request);
        holder.call.enqueue(new DownloadCall(holder, info, zip));

        // Null after 5 s without a request.
        RecordedRequest recorded = server.takeRequest(5, TimeUnit.SECONDS);
        // The zip's path comes from the page URL in the parcel: /game/indexapp.html gives
        // /game/cache/cache.zip.
        assertEquals("/game/cache/cache.zip", recorded.getPath());
        assertEquals("bytes=8-", recorded.getHeader("Range"));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(zip, completed.get());
        assertArrayEquals(ZIP, Files.readAllBytes(zip.toPath()));
    }
}
