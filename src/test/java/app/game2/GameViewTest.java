package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cqzj.tksb.R;
import com.raltelin.shahe.model.ComModelFactory;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.GameZipInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.game.GameViewModel;
import boxserver.BoxServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import storage.CachePaths;
import storage.Prefs;

/**
 * A game page as MainActivity.addGame builds it (GameView, then GameLaunchTask kind 2), driven by
 * the box server stand-in and the page's own bridge calls.
 */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
    private BoxServer server;
    private String base;
    private AppCompatActivity activity;
    private GameViewModel model;

    @Before
    public void setUp() throws Exception {
        server = new BoxServer();
        base = server.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        model = new ViewModelProvider(activity, new ComModelFactory()).get(GameViewModel.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A page attached to the activity, as MainActivity.addGame adds it to the pager. */
    private GameView page(String id, String source) {
        Game game = new Game();
        game.setGameId(id);
        game.setSource(source);
        game.setStartUrl(base + "game/" + id + "/indexapp.html");
        GameView view = new GameView(activity, game, model);
        activity.setContentView(view);
        view.gameId = id;
        return view;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String lastUrl(GameView view) {
        return shadowOf(view.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void zipGameIsUnzippedThenItsPageLoaded() throws Exception {
        GameView view = page("7", "0");
        new GameLaunchTask(view, view.game, 2).run();
        String page = view.game.getStartUrl() + "?providerId=" + activity.getString(R.string.provider_id);
        waitFor(() -> page.equals(lastUrl(view)));

        String dir = CachePaths.gameRoot + "7" + File.separator + "7" + File.separator;
        assertEquals(dir, view.storageDir);
        assertTrue(new File(dir, "indexapp.html").length() > 0);
        assertFalse(new File(CachePaths.getZipPath("7")).exists());
        assertTrue(GameZipInfo.getGameZipInfo("7", page).isUnZip());
    }

    @Test
    public void roleUploadReachesBothEndpoints() throws Exception {
        MockWebServer api = new MockWebServer();
        Map<String, String> bodies = new HashMap<>();
        api.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (bodies) {
                    bodies.put(request.getPath(), request.getBody().readUtf8());
                }
                return new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\",\"data\":{}}");
            }
        });
        api.start();
        System.setProperty("box.api", api.url("/api/").toString());
        System.setProperty("box.data.api", api.url("/data/api/").toString());
        try {
            GameView view = page("8", "0");
            view.new JsBridge().uploadRoleInfo("{\"RoleId\":\"r1\",\"RoleName\":\"Hero\",\"RoleLevel\":\"3\",\"ServerId\":\"s1\"}");
            waitFor(() -> {
                synchronized (bodies) {
                    return bodies.size() == 2;
                }
            });
            assertTrue(bodies.get("/api/role/upload").contains("roleId=r1"));
            assertTrue(bodies.get("/api/role/upload").contains("gameId=8"));
            assertTrue(bodies.get("/data/api/gameRole").contains("roleName=Hero"));
        } finally {
            api.shutdown();
        }
    }
}
