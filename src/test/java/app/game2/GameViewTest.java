package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.Harness.lastUrl;
import static start.Harness.page;
import static start.Harness.startWithGame;
import static start.Harness.waitFor;

import com.cqzj.tksb.R;
import com.raltelin.shahe.model.GameZipInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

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
        base = server.start();
        Prefs.getInstance().remove("SEND_ROLE");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean posted(String endpoint, String part) {
        return server.requests.stream().anyMatch(r -> r.startsWith(endpoint + " ") && r.contains(part));
    }

    @Test
    public void zipGameIsUnzippedThenItsPageLoaded() throws Exception {
        GameView view = startWithGame("7");
        String page = base + "game/7/indexapp.html?providerId=" + view.getContext().getString(R.string.provider_id);
        waitFor(() -> page.equals(lastUrl(view.getWebView())));

        String dir = CachePaths.gameRoot + "7" + File.separator + "7" + File.separator;
        assertEquals(dir, view.storageDir);
        // The zip's copy of the page, not the one the server serves at the start URL.
        assertTrue(new String(Files.readAllBytes(new File(dir, "indexapp.html").toPath()), "UTF-8").contains("<title>游戏</title>"));
        assertFalse(new File(CachePaths.getZipPath("7")).exists());
        assertTrue(GameZipInfo.getGameZipInfo("7", page).isUnZip());
    }

    @Test
    public void roleUploadReachesBothEndpoints() throws Exception {
        GameView view = startWithGame("8");
        page(view).uploadRoleInfo("{\"RoleId\":\"r1\",\"RoleName\":\"Hero\",\"RoleLevel\":\"3\",\"ServerId\":\"s1\"}");
        waitFor(() -> posted("role/upload", "roleId=r1") && posted("gameRole", "roleId=r1"));
        assertTrue(posted("role/upload", "gameId=8"));
        assertTrue(posted("role/upload", "roleName=Hero"));
        assertTrue(posted("gameRole", "roleName=Hero"));
        assertTrue(posted("gameRole", "gameId=8"));
    }
}
