package com.raltelin.shahe.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.cqzj.tksb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.floatwindow.BoxWebView;
import app.popup.ExitDialog;
import app.popup.UpdateDialog;
import boxserver.BoxServer;
import install.InstallState;
import storage.CachePaths;
import storage.Prefs;

/**
 * The main screen as Android starts it, against the box server stand-in: the agreement, the
 * version and script checks, a game named by the launching intent, the back key, and the install
 * attribution query.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BoxServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new BoxServer();
        base = server.start();
        InstallState.initialized = false;
        for (String key : new String[]{"Protocol1", "JS_VERSION", "openInstallBindData", "mainGM", "AGREED"}) {
            Prefs.getInstance().remove(key);
        }
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("openinstall.bindData");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Starts with the agreement already accepted and waits until init() has built the side panel. */
    private static MainActivity startAccepted(Intent intent) throws InterruptedException {
        Prefs.getInstance().put("Protocol1", Boolean.TRUE);
        MainActivity activity = start(intent);
        waitFor(() -> activity.sidePopup != null);
        return activity;
    }

    private static Dialog agreementDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreementAcceptedStartsTheSdksAndIsRemembered() throws Exception {
        start(new Intent());
        Dialog dialog = agreementDialog();
        ((CheckBox) dialog.findViewById(R.id.agreementButton)).setChecked(true);
        dialog.findViewById(R.id.tv_ui_confirm).performClick();

        assertTrue(InstallState.initialized);
        assertTrue(Prefs.getBoolean("Protocol1", false));
    }

    @Test
    public void agreementDeclinedExitsTheApp() throws Exception {
        start(new Intent());
        Dialog dialog = agreementDialog();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.tv_ui_cancel).performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, exitStatus[0]);
        assertFalse(Prefs.getBoolean("AGREED", true));
        assertFalse(InstallState.initialized);
        assertFalse(Prefs.getBoolean("Protocol1", false));
    }

    @Test
    public void bridgeScriptIsDownloadedBeforeTheMainScreenIsBuilt() throws Exception {
        File script = new File(CachePaths.root + "publicJsRes" + File.separator + "codeforapp.js");
        script.delete();
        startAccepted(new Intent());
        assertTrue(script.length() > 0);
        assertEquals(1, Prefs.getInstance().getSavedVersion());
    }

    @Test
    public void updateOfferedFromTheSidePanel() throws Exception {
        MainActivity activity = startAccepted(new Intent());
        BoxWebView panel = (BoxWebView) activity.sidePopup.contentView;
        panel.new JsBridge().updateApp("{\"versionCode\":99,\"version\":\"1.0.99\",\"url\":\"" + base + "files/box.apk\"}");
        waitFor(() -> activity.dialog instanceof UpdateDialog);
    }

    @Test
    public void gameNamedByTheIntentIsLoaded() throws Exception {
        MainActivity activity = startAccepted(new Intent().putExtra("gameId", "12"));
        waitFor(() -> activity.gameTabs.size() == 1);
        assertEquals("12", activity.comModel.currentGame.getValue().getGameId());
        assertEquals("游戏12", activity.comModel.openedGames.get(0).getGameName());
    }

    @Test
    public void backKeyOpensTheExitDialog() throws Exception {
        MainActivity activity = startAccepted(new Intent());
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.dialog instanceof ExitDialog);
    }

    @Test
    public void installAttributionStoresItsBindData() throws Exception {
        System.setProperty("openinstall.bindData", "channel=box7");
        startAccepted(new Intent());
        waitFor(() -> "channel=box7".equals(Prefs.getString("openInstallBindData", null)));
    }
}
