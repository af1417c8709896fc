package com.raltelin.shahe.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Harness.lastUrl;
import static start.Harness.page;
import static start.Harness.panel;
import static start.Harness.panelWeb;
import static start.Harness.shown;
import static start.Harness.startAccepted;
import static start.Harness.startWithGame;
import static start.Harness.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cqzj.tksb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import app.floatwindow.BoxWebView;
import app.game2.GameView;
import app.popup.MessageDialog;
import boxserver.BoxServer;
import storage.Prefs;

/**
 * The side panel and the game pages as they talk through the app's shared model: the float ball,
 * the game's login, the account, the play-time reports, share, the game list, logout, a relaunch
 * by id and the placeholder images.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelAndPageTest {
    /**
     * User id 5 and token t5 reappear later: userId=5 in the play-time report, t5 in the panel
     * info and stored token, and _5 in the share URL.
     */
    private static final String USER = "{\"id\":\"5\",\"token\":\"t5\",\"phone\":\"138\"}";
    private BoxServer server;

    @Before
    public void setUp() throws Exception {
        server = new BoxServer();
        server.start();
        // Keys left by earlier tests are cleared, so each test starts without an agreement, a
        // script version or earlier game and role state.
        for (String key : new String[]{"Protocol1", "JS_VERSION", "mainGM", "SEND_ROLE"}) {
            Prefs.getInstance().remove(key);
        }
        // Clears the stored user and token, so tests that expect no box user start with none.
        Prefs.clearToken(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean posted(String endpoint, String part) {
        // Entries start with the endpoint followed by a space. Matching on "endpoint " stops one
        // endpoint from matching another whose name begins the same way.
        return server.requests.stream().anyMatch(r -> r.startsWith(endpoint + " ") && r.contains(part));
    }

    private static String decoded(String script) {
        // The script's argument lies between its first and last single quote and is Base64. It is
        // decoded to read the JSON inside.
        String arg = script.substring(script.indexOf('\'') + 1, script.lastIndexOf('\''));
        return new String(Base64.decode(arg, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** The panel hands the game its account: the page gets it, then the ball and the game list show. */
    private static void accountFromPanel(MainActivity activity) {
        panel(activity).saveAccountGameInfo("{\"gameAccountInfo\":{\"gameId\":\"12\"},\"smallAccount\":{\"id\":\"a1\",\"account\":\"acc\"}}");
    }

    @Test
    public void accountFromThePanelLogsTheGameInAndItsLoginSceneIsReported() throws Exception {
        GameView view = startWithGame("12");
        MainActivity activity = (MainActivity) view.getContext();
        GameView.JsBridge page = page(view);
        accountFromPanel(activity);
        // The game page receives the small account's id, a1, as its user.
        waitFor(() -> "javascript:receiveUserInfo('a1')".equals(lastUrl(view.getWebView())));
        // The float ball shows only after the account has reached the page.
        waitFor(() -> activity.gamePopup.isShowing());

        // Entering the login scene after a login reports a logout of that account to the panel.
        page.intoLoginScene("");
        waitFor(() -> String.valueOf(lastUrl(panelWeb(activity))).startsWith("javascript:gameUserLoginOut('"));
        assertTrue(decoded(lastUrl(panelWeb(activity))).contains("\"id\":\"a1\""));
    }

    @Test
    public void floatBallOpensTheSidePanelAndClosingItBringsTheBallBack() throws Exception {
        GameView view = startWithGame("12");
        MainActivity activity = (MainActivity) view.getContext();
        accountFromPanel(activity);
        waitFor(() -> activity.gamePopup.isShowing());

        // Tapping the ball swaps it for the side panel. The two are never shown together.
        activity.gamePopup.contentView.performClick();
        waitFor(() -> activity.sidePopup.isShowing() && !activity.gamePopup.isShowing());
        panel(activity).closeDrawer("");
        waitFor(() -> !activity.sidePopup.isShowing() && activity.gamePopup.isShowing());
    }

    /** The box user logs in on the panel, then the game's page logs in. */
    private static GameView boxUserPageLogin(String gameId) throws InterruptedException {
        GameView view = startWithGame(gameId);
        GameView.JsBridge page = page(view);
        panel((MainActivity) view.getContext()).changeUserInfo(USER, true);
        // The page's first call only marks the login; the second one logs in.
        page.appLogin("");
        page.appLogin("");
        return view;
    }

    @Test
    public void boxUserPageLoginRefreshesItsBmsjToken() throws Exception {
        GameView view = boxUserPageLogin("bm9");
        waitFor(() -> Prefs.getUser().getBmsjToken() != null);
        String token = Prefs.getUser().getBmsjToken();
        waitFor(() -> ("javascript:receiveUserInfo('BMSJ" + token + "')").equals(lastUrl(view.getWebView())));
        assertTrue(posted("bmsj/refresh/token", "gameId=bm9"));
    }

    @Test
    public void boxUserPageLoginAsksThePanelForTheGameAccount() throws Exception {
        MainActivity activity = (MainActivity) boxUserPageLogin("12").getContext();
        waitFor(() -> String.valueOf(lastUrl(panelWeb(activity))).startsWith("javascript:sendUserInfo('"));
        String info = decoded(lastUrl(panelWeb(activity)));
        assertTrue(info.contains("\"token\":\"t5\""));
        assertTrue(info.contains("\"gameName\":\"游戏12\""));
    }

    @Test
    public void pageLoginWithoutUserWaitsForThePanelRetriesAfterTimeoutThenOpensIt() throws Exception {
        GameView view = startWithGame("12");
        MainActivity activity = (MainActivity) view.getContext();
        GameView.JsBridge page = page(view);
        page.appLogin("");
        page.appLogin("");
        // With no box user the page shows the login loading screen instead of logging in.
        waitFor(() -> view.binding.gameLoadingLayout.getVisibility() == View.VISIBLE);
        assertEquals("加载登录", view.binding.gameLoadingText.getText().toString());

        // Nothing from the panel within five tries: the timeout dialog's "重试" waits again.
        waitFor(() -> shown(activity, MessageDialog.class) != null);
        MessageDialog timeout = shown(activity, MessageDialog.class);
        assertEquals("请求超时，请重试", timeout.contentView.getText().toString());
        assertEquals("重试", timeout.cancelButton.getText().toString());
        // On this dialog the cancel button is labelled 重试. Tapping it waits again and keeps the
        // game tab open.
        timeout.cancelButton.performClick();
        waitFor(() -> view.binding.gameLoadingLayout.getVisibility() == View.VISIBLE);
        assertTrue(activity.gameTabs.contains(view));

        // loginLoadComplete from the panel ends the wait: loading hides and the side panel opens
        // with its progress hidden.
        panel(activity).loginLoadComplete("");
        waitFor(() -> view.binding.gameLoadingLayout.getVisibility() == View.GONE && activity.sidePopup.isShowing());
        BoxWebView box = (BoxWebView) activity.sidePopup.contentView;
        assertEquals(View.GONE, box.getBoxBind().progressLayout.getVisibility());
    }

    @Test
    public void playTimeAndOnlineAreReportedEveryThreeMinutesForTheRole() throws Exception {
        GameView view = startWithGame("12");
        MainActivity activity = (MainActivity) view.getContext();
        GameView.JsBridge page = page(view);
        panel(activity).changeUserInfo(USER, true);
        page.uploadRoleInfo("{\"RoleId\":\"r1\",\"RoleName\":\"Hero\",\"RoleLevel\":\"3\",\"ServerId\":\"s1\"}");
        waitFor(() -> posted("role/upload", "roleId=r1"));
        // Uploading the role does not send play time. Only the three-minute timer sends it.
        assertFalse(posted("gameTime", "roleId=r1"));

        // Advances the main looper's clock by three minutes, so the timed report fires without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        waitFor(() -> posted("gameTime", "roleId=r1") && posted("gameUser/online", "roleId=r1"));
        assertTrue(posted("gameTime", "userId=5"));
    }

    @Test
    public void shareOpensThePromoPageWithTheUser() throws Exception {
        MainActivity activity = startAccepted(new Intent());
        panel(activity).changeUserInfo(USER, true);
        panel(activity).shareGame("abc");
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        // The share URL is info=<shareGame argument>_<boxId>_<user id>. With "abc" and user 5 it
        // ends in abc_<boxId>_5.
        assertEquals("http://file.gamebox.example/sb/splash.html?info=abc_" + activity.getString(R.string.boxId) + "_5",
                started[0].getDataString());
    }

    @Test
    public void panelGetsTheGameListOnceItsLoginHasLoaded() throws Exception {
        GameView view = startWithGame("12");
        MainActivity activity = (MainActivity) view.getContext();
        // No game list is sent to the panel before its login has loaded.
        assertFalse(String.valueOf(lastUrl(panelWeb(activity))).startsWith("javascript:sendGameList("));
        panel(activity).loginLoadComplete("");
        waitFor(() -> String.valueOf(lastUrl(panelWeb(activity))).startsWith("javascript:sendGameList('"));
        assertTrue(decoded(lastUrl(panelWeb(activity))).contains("\"gameName\":\"游戏12\""));
    }

    @Test
    public void logoutFromThePanelForgetsTheUser() throws Exception {
        GameView view = startWithGame("12");
        MainActivity activity = (MainActivity) view.getContext();
        panel(activity).changeUserInfo(USER, true);
        assertEquals("t5", Prefs.getToken());
        panel(activity).loginOut();
        // Logout clears the shared model's user and also the stored token and user.
        waitFor(() -> activity.comModel.user == null);
        assertNull(Prefs.getToken());
        assertNull(Prefs.getUser());
    }

    @Test
    public void keyboardHeightReachesThePanel() throws Exception {
        MainActivity activity = startAccepted(new Intent());
        // The soft keyboard covers the bottom 600 px: the window reaches below its visible frame.
        View decor = activity.getWindow().getDecorView();
        decor.layout(decor.getLeft(), decor.getTop(), decor.getRight(), decor.getBottom() + 600);
        activity.findViewById(android.R.id.content).getViewTreeObserver().dispatchOnGlobalLayout();
        waitFor(() -> String.valueOf(lastUrl(panelWeb(activity))).startsWith("javascript:keyboard('"));
        // All digits in the call are read as one number. It must be at least the 600 px the window
        // was extended by.
        assertTrue(Integer.parseInt(lastUrl(panelWeb(activity)).replaceAll("\\D", "")) >= 600);
    }

    @Test
    public void relaunchByIdSwitchesToAnOpenGameOrLoadsANewOne() throws Exception {
        GameView view = startWithGame("12");
        MainActivity activity = (MainActivity) view.getContext();
        activity.onNewIntent(new Intent().putExtra("gameId", "12"));
        // The same id again: three seconds of looper time pass and there is still one tab, so the
        // open game is switched to rather than reloaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, activity.gameTabs.size());

        activity.onNewIntent(new Intent().putExtra("gameId", "13"));
        waitFor(() -> activity.gameTabs.size() == 2);
        assertEquals("13", activity.comModel.currentGame.getValue().getGameId());
    }

    @Test
    public void imagesAskedBeforeTheGameIsReadyGetThePlaceholder() throws Exception {
        GameView view = startWithGame("12");
        page(view);
        WebView web = view.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, view.game.getStartUrl());
        // An image beside the start page is answered locally with a PNG placeholder.
        WebResourceResponse response = client.shouldInterceptRequest(web, request(Uri.parse(view.game.getStartUrl().replace("indexapp.html", "a.png"))));
        assertEquals("image/png", response.getMimeType());
        byte[] head = new byte[4];
        assertNotNull(response.getData());
        assertEquals(4, response.getData().read(head));
        // Bytes 1 to 3 of the PNG signature spell "PNG", after the non-ASCII first byte.
        assertEquals("PNG", new String(head, 1, 3, StandardCharsets.US_ASCII));
    }

    private static WebResourceRequest request(Uri url) {
        // A plain GET for a subresource: not the main frame, no gesture, no redirect.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return url;
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
