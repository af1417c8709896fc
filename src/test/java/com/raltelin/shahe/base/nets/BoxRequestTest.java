package com.raltelin.shahe.base.nets;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raltelin.shahe.model.AppVersion;
import com.raltelin.shahe.model.GameAgreement;
import com.raltelin.shahe.tool.baseokhttp.HttpRequest;
import com.raltelin.shahe.tool.baseokhttp.exceptions.UnKnowResponseException;
import com.raltelin.shahe.tool.baseokhttp.listener.OnDownloadListener;
import com.raltelin.shahe.tool.baseokhttp.util.Parameter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests through HttpRequest to a local server: the reply's code picks the listener's branch.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxRequestTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("box.api", server.url("/api/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("box.api");
        server.shutdown();
    }

    @Test
    public void successReachesOnSuccessWithTheBean() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\",\"time\":1700000000,"
                + "\"data\":{\"url\":\"http://127.0.0.1/box.apk\",\"describe\":\"fixes\",\"versionCode\":7,\"version\":\"1.0.7\",\"forceUpdate\":1}}"));
        AtomicReference<AppVersion> bean = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();

        HttpRequest.POST(RuntimeEnvironment.getApplication(), BoxParameter.POST_TYPE.BOX_VERSION, BoxParameter.version(),
                new BoxBeanResponseListener<AppVersion>() {
                    @Override
                    public void onSuccess(Context context, BoxParameter.POST_TYPE postType, AppVersion version) {
                        bean.set(version);
                    }

                    @Override
                    public void onFail(Context context, BoxParameter.POST_TYPE postType, String jsonString, Parameter parameter, Exception exception) {
                        error.set(exception);
                    }
                });
        idleUntil(() -> bean.get() != null || error.get() != null);

        assertNull(error.get());
        assertEquals(7, bean.get().versionCode);
        assertEquals("1.0.7", bean.get().version);
        assertEquals("http://127.0.0.1/box.apk", bean.get().url);
        assertEquals(1, bean.get().forceUpdate);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/api/version", request.getPath());
        assertTrue(request.getBody().readUtf8().startsWith("time="));
        assertNotNull(request.getHeader("boxId"));
    }

    @Test
    public void unknownCodeToastsItsMessageAndFails() {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"协议不存在\",\"time\":1700000000,\"data\":null}"));
        List<GameAgreement> beans = new ArrayList<>();
        AtomicReference<Exception> error = new AtomicReference<>();

        HttpRequest.POST(RuntimeEnvironment.getApplication(), BoxParameter.POST_TYPE.BOX_AGREEMENT, BoxParameter.agreement(),
                new BoxBeanResponseListener<GameAgreement>() {
                    @Override
                    public void onSuccess(Context context, BoxParameter.POST_TYPE postType, GameAgreement agreement) {
                        beans.add(agreement);
                    }

                    @Override
                    public void onFail(Context context, BoxParameter.POST_TYPE postType, String jsonString, Parameter parameter, Exception exception) {
                        super.onFail(context, postType, jsonString, parameter, exception);
                        error.set(exception);
                    }
                });
        idleUntil(() -> error.get() != null);
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertTrue(beans.isEmpty());
        assertTrue(error.get() instanceof UnKnowResponseException);
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        View message = toast.getView().findViewById(android.R.id.message);
        assertEquals("协议不存在", ((TextView) message).getText().toString());
    }

    @Test
    public void downloadWritesTheFileAndReportsProgress() throws Exception {
        byte[] content = new byte[64 * 1024];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(content)));
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download/box.apk");
        List<Integer> progress = new ArrayList<>();
        AtomicReference<File> done = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();

        HttpRequest.DOWNLOAD(RuntimeEnvironment.getApplication(), server.url("/box.apk").toString(), target, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                done.set(file);
            }

            @Override
            public void onDownloading(int value) {
                progress.add(value);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                error.set(e);
            }
        });
        idleUntil(() -> done.get() != null || error.get() != null);

        assertNull(error.get());
        assertEquals(target, done.get());
        assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(target.toPath())));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    /**
     * Replies arrive on OkHttp's thread and are posted to the main looper, so run the looper until
     * the condition holds (at most 10 s).
     */
    private static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
