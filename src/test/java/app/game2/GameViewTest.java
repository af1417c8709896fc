package app.game2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Harness.lastUrl;
import static start.Harness.page;
import static start.Harness.startWithGame;
import static start.Harness.waitFor;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cqzj.tksb.R;
import com.raltelin.shahe.model.GameZipInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import boxserver.BoxServer;
import storage.CachePaths;
import storage.Prefs;

/** A game page opened by MainActivity from its launching intent, driven by the box server stand-in and the page's own bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
    private BoxServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new BoxServer();
        // start returns the base URL, and every page and resource URL in these tests is built on
        // it.
        base = server.start();
        // Cleared so that a value stored by an earlier test does not carry over.
        Prefs.getInstance().remove("SEND_ROLE");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean posted(String endpoint, String part) {
        // Requests are recorded as "endpoint {params}". The trailing space keeps an endpoint from
        // matching a longer one that starts with the same name.
        return server.requests.stream().anyMatch(r -> r.startsWith(endpoint + " ") && r.contains(part));
    }

    @Test
    public void zipGameIsUnzippedThenItsPageLoaded() throws Exception {
        GameView view = startWithGame("7");
        // The page URL carries the app's provider_id string; the wait ends only once the view has
        // loaded exactly this URL.
        String page = base + "game/7/indexapp.html?providerId=" + view.getContext().getString(R.string.provider_id);
        waitFor(() -> page.equals(lastUrl(view.getWebView())));

        // A game's files live under gameRoot, then its id, then its id again.
        String dir = CachePaths.gameRoot + "7" + File.separator + "7" + File.separator;
        assertEquals(dir, view.storageDir);
        // The zip's copy of the page, not the one the server serves at the start URL.
        assertTrue(new String(Files.readAllBytes(new File(dir, "indexapp.html").toPath()), "UTF-8").contains("<title>游戏</title>"));
        // The zip is deleted once it has been unpacked.
        assertFalse(new File(CachePaths.getZipPath("7")).exists());
        // The unpacked state is recorded against both the game id and the page URL.
        assertTrue(GameZipInfo.getGameZipInfo("7", page).isUnZip());
    }

    @Test
    public void roleUploadReachesBothEndpoints() throws Exception {
        GameView view = startWithGame("8");
        page(view).uploadRoleInfo("{\"RoleId\":\"r1\",\"RoleName\":\"Hero\",\"RoleLevel\":\"3\",\"ServerId\":\"s1\"}");
        // One upload posts to both role/upload and gameRole, so the test waits until both have
        // arrived.
        waitFor(() -> posted("role/upload", "roleId=r1") && posted("gameRole", "roleId=r1"));
        assertTrue(posted("role/upload", "gameId=8"));
        assertTrue(posted("role/upload", "roleName=Hero"));
        assertTrue(posted("gameRole", "roleName=Hero"));
        assertTrue(posted("gameRole", "gameId=8"));
    }

    @Test
    public void gamePageKeepsFilesAndInsecureScriptsFromItsBridge() throws Exception {
        GameView view = startWithGame("8");
        page(view);
        WebSettings settings = view.getWebView().getSettings();
        // A page loaded from a file URL may not read other file URLs or other origins.
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        // Compatibility mode lets a secure page load some insecure content, but not all of it.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, settings.getMixedContentMode());
    }

    /** After loading, a missing resource is fetched and saved as the page reads it; WebView may read byte by byte. */
    @Test
    public void resourceReadByteByByteIsSavedWholeAndItsDownloadClosed() throws Exception {
        GameView view = startWithGame("8");
        // Missing resources are fetched this way only after the page reports that loading is
        // complete.
        page(view).loadingComplete("");
        WebView web = view.getWebView();
        Uri url = Uri.parse(base + "game/8/res/a.png");
        // A request for a resource that is not yet under storageDir.
        WebResourceResponse response = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        assertEquals("image/png", response.getMimeType());
        InputStream data = response.getData();
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // Single-byte reads, the way WebView may read; the saved file must still equal every byte
        // read.
        for (int b = data.read(); b != -1; b = data.read()) {
            read.write(b);
        }
        // Closing the response must also close the download under it, which is why the last assert
        // expects the inner stream to throw.
        data.close();
        File saved = new File(view.storageDir, "res/a.png");
        // The file is written in the background, so the test waits for it.
        waitFor(saved::exists);
        assertArrayEquals(read.toByteArray(), Files.readAllBytes(saved.toPath()));
        assertThrows(IOException.class, ((DownloadInputStream) data).innerStream::read);
    }
}
