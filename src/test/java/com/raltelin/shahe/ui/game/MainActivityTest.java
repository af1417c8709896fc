package com.raltelin.shahe.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Harness.exitStatus;
import static start.Harness.panel;
import static start.Harness.start;
import static start.Harness.startAccepted;
import static start.Harness.toastText;
import static start.Harness.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cqzj.tksb.R;
import com.jaldarix.common.tool.ui.GameOldWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.popup.UpdateDialog;
import boxserver.BoxServer;
import install.InstallState;
import storage.CachePaths;
import storage.Prefs;

/**
 * The main screen as Android starts it, against the box server stand-in: the agreement, the
 * version and script checks, an update offered by the side panel, a game named by the launching
 * intent, and the install attribution query.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BoxServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new BoxServer();
        base = server.start();
        // The flag is static and survives between tests. It is reset so an SDK start in one test
        // cannot make the next test pass.
        InstallState.initialized = false;
        // These keys persist between tests. Clearing them makes each start a first start: the
        // agreement shows and the script version is unset.
        for (String key : new String[]{"JS_VERSION", "openInstallBindData", "mainGM", "AGREED"}) {
            Prefs.getInstance().remove(key);
        }
    }

    @After
    public void tearDown() {
        server.stop();
        // Only installAttributionStoresItsBindData sets this property. It is cleared so it does
        // not reach other tests.
        System.clearProperty("openinstall.bindData");
    }

    /** A first start shows the agreement. */
    private static Dialog agreementDialog() throws InterruptedException {
        start(new Intent(), false);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreementAcceptedOnlyWhenTickedStartsTheSdksAndIsRemembered() throws Exception {
        Dialog dialog = agreementDialog();
        // Confirm with the box unticked: only a toast appears, the dialog stays and nothing is
        // started.
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        // The toast is posted, so the looper is run before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请同意《用户协议》及《用户隐私政策》", toastText());
        assertTrue(dialog.isShowing());
        assertFalse(InstallState.initialized);

        ((CheckBox) dialog.findViewById(R.id.agreementButton)).setChecked(true);
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(InstallState.initialized);
        assertTrue(Prefs.getBoolean("Protocol1", false));
    }

    @Test
    public void agreementDeclinedExitsTheApp() throws Exception {
        Dialog dialog = agreementDialog();
        assertEquals(0, exitStatus(() -> dialog.findViewById(R.id.tv_ui_cancel).performClick()));
        // The default is true, so a missing key would fail the check. Declining must store AGREED
        // as false.
        assertFalse(Prefs.getBoolean("AGREED", true));
        assertFalse(InstallState.initialized);
        // Acceptance is remembered under Protocol1, so declining must leave it unset.
        assertFalse(Prefs.getBoolean("Protocol1", false));
    }

    @Test
    public void agreementLinkOpensItsPage() throws Exception {
        Dialog dialog = agreementDialog();
        TextView message = dialog.findViewById(R.id.tv_message_message);
        Spanned text = (Spanned) message.getText();
        // A tap on the link runs the first clickable span at that place, as LinkMovementMethod does.
        int at = text.toString().indexOf("《用户协议》") + 1;
        // The +1 puts the offset inside the link text. At the link's first index, a span that ends
        // just before it would also be returned.
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(message);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameOldWebView.class.getName(), intent.getComponent().getClassName());
        GameOldWebView page = Robolectric.buildActivity(GameOldWebView.class, intent).setup().get();
        assertEquals("https://docs.example/user-agreement.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void bridgeScriptIsDownloadedBeforeTheMainScreenIsBuilt() throws Exception {
        File script = new File(CachePaths.root + "publicJsRes" + File.separator + "codeforapp.js");
        // The cached script is deleted first, so the check depends on this start's download and
        // not on an earlier test.
        script.delete();
        startAccepted(new Intent());
        assertEquals("window.boxBridge = { version: 1 };\n", new String(Files.readAllBytes(script.toPath()), "UTF-8"));
        assertEquals(1, Prefs.getInstance().getSavedVersion());
    }

    @Test
    public void forcedUpdateFromTheSidePanelDownloadsTheApkAndStartsTheInstall() throws Exception {
        MainActivity activity = startAccepted(new Intent());
        // Granted first so the finished download can go on to the install intent.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.REQUEST_INSTALL_PACKAGES");
        // forceUpdate 1 hides the cancel button, and back must not dismiss the dialog.
        panel(activity).updateApp("{\"versionCode\":99,\"version\":\"1.0.99\",\"forceUpdate\":1,\"url\":\"" + base + "files/box.apk\"}");
        waitFor(() -> activity.dialog instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) activity.dialog;
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(dialog.isShow());

        dialog.confirmButton.performClick();
        waitFor(() -> dialog.downloaded);
        assertTrue(dialog.apkFile.isFile());
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedUpdateDownloadCanBeRetriedOrCancelled() throws Exception {
        MainActivity activity = startAccepted(new Intent());
        // Nothing is served at gone.apk, so the download fails. forceUpdate 0 keeps the cancel
        // button visible.
        panel(activity).updateApp("{\"versionCode\":99,\"version\":\"1.0.99\",\"forceUpdate\":0,\"url\":\"" + base + "files/gone.apk\"}");
        waitFor(() -> activity.dialog instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) activity.dialog;
        String failed = activity.getString(R.string.update_status_failed);
        dialog.confirmButton.performClick();
        waitFor(() -> failed.equals(dialog.confirmButton.getText().toString()));
        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());
        // A tap on the failed button retries, and the label goes back to the start text.
        dialog.confirmButton.performClick();
        assertEquals(activity.getString(R.string.update_status_start), dialog.confirmButton.getText().toString());
    }

    @Test
    public void gameNamedByTheIntentIsLoaded() throws Exception {
        MainActivity activity = startAccepted(new Intent().putExtra("gameId", "12"));
        waitFor(() -> activity.gameTabs.size() == 1);
        assertEquals("12", activity.comModel.currentGame.getValue().getGameId());
        assertEquals("游戏12", activity.comModel.openedGames.get(0).getGameName());
    }

    @Test
    public void installAttributionStoresItsBindData() throws Exception {
        System.setProperty("openinstall.bindData", "channel=box7");
        startAccepted(new Intent());
        waitFor(() -> "channel=box7".equals(Prefs.getString("openInstallBindData", null)));
    }
}
