package app.popup;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.cqzj.tksb.R;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.ui.game.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import app.game2.GameView;
import boxserver.BoxServer;
import storage.CachePaths;
import storage.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Harness.exitStatus;
import static start.Harness.page;
import static start.Harness.panel;
import static start.Harness.shown;
import static start.Harness.start;
import static start.Harness.startAccepted;
import static start.Harness.startWithGame;
import static start.Harness.toastText;
import static start.Harness.waitFor;

/**
 * The app's dialogs as MainActivity opens them: from the back key, the side panel's calls and the
 * server's replies, each driven through its own buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private BoxServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new BoxServer();
        base = server.start();
        // Cleared so that a main game set by an earlier test does not carry over; the setting test
        // checks this key.
        Prefs.getInstance().remove("mainGM");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        // Runs only the main-looper tasks that are due now. idle(ms) below also advances the
        // looper clock, so delayed tasks run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The back key on the main screen opens the exit dialog with the advised games. */
    private static ExitDialog exitDialog(MainActivity main) throws InterruptedException {
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        ExitDialog exit = (ExitDialog) main.dialog;
        // The list fills from the server's gamehall/advise reply, which holds two games.
        waitFor(() -> exit.getGameAdapter().getData().size() == 2);
        return exit;
    }

    /** Ten quick taps on the exit dialog's bottom text open InputDialog (its text "???"). */
    private static Dialog openInputDialog(ExitDialog exit) {
        // Ten clicks in a row; the latest dialog after them is InputDialog.
        for (int i = 0; i < 10; i++) {
            exit.findViewById(R.id.tv_bottom_text).performClick();
        }
        Dialog input = ShadowDialog.getLatestDialog();
        assertEquals("???", ((TextView) input.findViewById(R.id.tv_input_message)).getText().toString());
        return input;
    }

    /** The exit dialog lists the games from gamehall/advise; tapping one opens it. */
    @Test
    public void exitDialogListsAdvisedGamesAndATapOpensOne() throws Exception {
        GameView view = startWithGame("12");
        MainActivity main = (MainActivity) view.getContext();
        ExitDialog exit = exitDialog(main);
        assertEquals("游戏2", exit.getGameAdapter().getData().get(1).getGameName());

        RecyclerView list = exit.getExitGameList();
        // The dialog's list is not laid out here on its own, so the test measures and lays it out
        // to get rows to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 300);
        list.getChildAt(1).findViewById(R.id.item_game_icon).performClick();
        // The tapped game opens as a second tab and becomes the current game.
        waitFor(() -> main.gameTabs.size() == 2);
        assertEquals("2", main.comModel.currentGame.getValue().getGameId());
        // Opening a game also closes the exit dialog.
        assertFalse(exit.isShow());
    }

    /** The exit dialog's cancel only closes it; its confirm exits the app. */
    @Test
    public void exitDialogCancelOnlyClosesAndConfirmExitsTheApp() throws Exception {
        MainActivity main = startAccepted(new Intent());
        ExitDialog exit = exitDialog(main);
        exit.findViewById(R.id.tvCancel).performClick();
        // The short idle lets the close finish before isShow is checked.
        idle(200);
        assertFalse(exit.isShow());

        ExitDialog again = exitDialog(main);
        // exitStatus runs the click and returns the exit code it caused, which must be 0.
        assertEquals(0, exitStatus(() -> again.findViewById(R.id.tvConfirm).performClick()));
    }

    /** The hidden taps open InputDialog; LOGCAT+minute opens the log window, SUPER+minute the info window. */
    @Test
    public void hiddenTapsOpenTheInputDialogWhoseCodesOpenTheDebugWindows() throws Exception {
        // The code is a prefix followed by the current minute, with hh as a 12-hour clock. A
        // minute boundary between here and the confirm click changes the code.
        String minute = new SimpleDateFormat("yyyyMMddhhmm").format(new Date());
        MainActivity main = startAccepted(new Intent());
        ExitDialog exit = exitDialog(main);
        Dialog input = openInputDialog(exit);
        ((TextView) input.findViewById(R.id.tv_input_message)).setText("LOGCAT" + minute);
        input.findViewById(R.id.tv_confirm).performClick();
        idle();
        // Opening the log window also turns LogUtils logging on.
        assertTrue(main.getLogcatPopup().isShowing());
        assertTrue(LogUtils.getConfig().isLogSwitch());
        assertFalse(input.isShowing());
        assertFalse(exit.isShow());

        // The first dialog is closed, so a new one is opened for the second code.
        exit = exitDialog(main);
        input = openInputDialog(exit);
        ((TextView) input.findViewById(R.id.tv_input_message)).setText("SUPER" + minute);
        // Here the code is submitted with cancel: either button checks it.
        input.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertTrue(main.getLogPopup().isShowing());
        assertFalse(exit.isShow());
    }

    /** Without the live helper its prompt installs the bundled APK; with it the title starts the live, the game text offers to uninstall it. */
    @Test
    public void liveHelperPromptInstallsStartsOrUninstallsThePlugin() throws Exception {
        MainActivity main = startAccepted(new Intent());
        ExitDialog exit = exitDialog(main);
        exit.findViewById(R.id.tv_title_text).performClick();
        idle();
        MessageDialog prompt = shown(main, MessageDialog.class);
        assertEquals("未安装直播插件，请先安装", prompt.contentView.getText().toString());
        prompt.confirmButton.performClick();
        idle();
        // The install is started from the application, not from the activity.
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The bundled APK is copied into the download dir before it is installed.
        assertTrue(new File(CachePaths.getDownloadDir() + "com.jy.shahe.helper_80.apk").isFile());

        PackageInfo helper = new PackageInfo();
        helper.packageName = "com.jy.shahe.helper";
        // Registering the package makes the helper count as installed for the next tap.
        shadowOf(main.getPackageManager()).installPackage(helper);
        exit.findViewById(R.id.tv_title_text).performClick();
        // The wait dialog appears after a delay, so the idle runs past it.
        idle(300);
        assertEquals("正在开启直播", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_wait_message)).getText().toString());
        // Hiding the wait keeps it from covering the next prompt.
        exit.hideWait();
        exit.findViewById(R.id.tvGame).performClick();
        idle();
        prompt = shown(main, MessageDialog.class);
        assertEquals("是否卸载直播插件", prompt.contentView.getText().toString());
        prompt.confirmButton.performClick();
        Intent uninstall = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Uninstall is ACTION_DELETE with a package: URI.
        assertEquals("package:com.jy.shahe.helper", uninstall.getDataString());
    }

    /**
     * Two played games are listed with their sizes; with nothing checked the dialog says
     * so; the checked game's files are cleared after the confirm dialog, the other's stay.
     */
    @Test
    public void cacheDialogListsPlayedGamesAndClearsTheChecked() throws Exception {
        GameView first = startWithGame("12");
        MainActivity main = (MainActivity) first.getContext();
        page(first);
        panel(main).openGame("{\"id\":\"13\"}");
        waitFor(() -> main.gameTabs.size() == 2);
        page(main.gameTabs.get(1));
        panel(main).clean();
        // The dialog is shown before its adapter is set, so the test waits for both.
        waitFor(() -> shown(main, CacheGameDialog.class) != null && shown(main, CacheGameDialog.class).gameAdapter != null);
        CacheGameDialog dialog = shown(main, CacheGameDialog.class);
        assertEquals(2, dialog.gameCacheList.size());
        assertEquals("游戏12", dialog.gameCacheList.get(0).getGameName());
        assertTrue(new File(dialog.gameCacheList.get(1).getCacheDir()).isDirectory());

        View confirm = dialog.findViewById(R.id.tvConfirm);
        // With nothing checked, confirm only shows a toast.
        confirm.performClick();
        waitFor(() -> toastText() != null);
        assertEquals("请选择需要清理的游戏", toastText());

        RecyclerView rows = dialog.findViewById(R.id.cache_game_recyclerView);
        // Tapping a row checks its game.
        rows.getChildAt(0).performClick();
        confirm.performClick();
        waitFor(() -> shown(main, MessageDialog.class) != null);
        shown(main, MessageDialog.class).confirmButton.performClick();
        idle();
        // Only the checked game's directory goes; the other stays, and getCacheGames agrees.
        assertFalse(new File(CachePaths.root, "12").exists());
        assertTrue(new File(CachePaths.root, "13").isDirectory());
        assertEquals(1, CachePaths.getCacheGames().size());
        assertEquals("清理完成", toastText());
    }

    /** The panel's exitGame refuses the last open game; another one is closed through GameExitDialog's confirm. */
    @Test
    public void gameExitLeavesTheLastGameAndClosesAnother() throws Exception {
        GameView view = startWithGame("12");
        MainActivity main = (MainActivity) view.getContext();
        panel(main).exitGame("{\"id\":\"12\",\"gameName\":\"游戏12\"}");
        idle();
        // The only open game cannot be exited.
        assertEquals("无法退出了", toastText());

        panel(main).openGame("{\"id\":\"13\"}");
        waitFor(() -> main.gameTabs.size() == 2);
        // A second of main-looper time before the exit request.
        idle(1000);
        panel(main).exitGame("{\"id\":\"13\",\"gameName\":\"游戏13\"}");
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("游戏13游戏中，是否退出？", ((TextView) ask.findViewById(R.id.tvTitle)).getText().toString());
        ask.findViewById(R.id.tvConfirm).performClick();
        idle();
        // The exited game leaves both openedGames and the tabs.
        assertEquals(1, main.comModel.openedGames.size());
        assertEquals("12", main.comModel.openedGames.get(0).getGameId());
        assertEquals(1, main.gameTabs.size());
    }

    /** The panel's setMainGame opens GameSettingPop; confirm keeps it as the main game, cancel brings the panel back. */
    @Test
    public void gameSettingPopSetsTheMainGameOrReopensThePanel() throws Exception {
        MainActivity main = startAccepted(new Intent());
        panel(main).setMainGame("{\"id\":\"9\",\"gameName\":\"武侠\"}");
        idle();
        // GameSettingPop is found through the activity's own views.
        assertEquals("武侠", ((TextView) main.findViewById(R.id.tvGName)).getText().toString());
        main.findViewById(R.id.tvConfirm).performClick();
        idle();
        // Confirm stores the game under mainGM.
        assertEquals("9", Prefs.getInstance().getObject("mainGM", Game.class).getGameId());
        assertEquals("已设置为主游戏", toastText());

        panel(main).setMainGame("{\"id\":\"9\",\"gameName\":\"武侠\"}");
        idle();
        // Opening the pop hides the side panel; its cancel shows the panel again.
        assertFalse(main.sidePopup.isShowing());
        main.findViewById(R.id.tvCancel).performClick();
        waitFor(() -> main.sidePopup.isShowing());
    }

    /** A 501 reply opens AntiAddictionDialog: back cannot close it, and its countdown exits the app. */
    @Test
    public void antiAddictionCannotBeClosedAndExitsAfterItsCountdown() throws Exception {
        // Only the next version reply has code 501.
        server.replyNext("version", 501, "未成年");
        MainActivity main = start(new Intent(), true);
        waitFor(() -> main.findViewById(R.id.tv_ui_cancel) != null);
        TextView countdown = main.findViewById(R.id.tv_ui_cancel);
        main.getOnBackPressedDispatcher().onBackPressed();
        // The back press leaves the dialog in place.
        assertNotNull(main.findViewById(R.id.tv_ui_cancel));
        idle(3000);
        // 12 seconds left after 3 means the countdown started at 15.
        assertEquals("12秒后退出", countdown.getText().toString());
        // 13 more seconds, one more than shown, bring it to zero, and the app exits with status 0.
        assertEquals(0, exitStatus(() -> idle(13000)));
    }

    /** The panel's shortCut pins a desktop shortcut with the game's name and an intent carrying its id. */
    @Test
    public void shortcutFromThePanelIsPinnedWithTheGameId() throws Exception {
        MainActivity main = startAccepted(new Intent());
        panel(main).shortCut("{\"id\":\"42\",\"gameName\":\"三国\",\"gameIcon\":\"" + base + "icons/42.png\"}");
        ShortcutManager shortcuts = main.getSystemService(ShortcutManager.class);
        // Pinning happens only after the icon has been fetched, so the test waits for it.
        waitFor(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        List<ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        assertEquals("三国", pinned.get(0).getShortLabel().toString());
        assertEquals("42", pinned.get(0).getIntent().getStringExtra("gameId"));
        assertEquals("创建成功", toastText());
    }

    /** An icon whose download breaks off leaves no file behind, so a later shortcut fetches it again. */
    @Test
    public void shortcutWhoseIconBreaksOffFailsAndKeepsNoPartIcon() throws Exception {
        MainActivity main = startAccepted(new Intent());
        // A loopback server with a backlog of 1 on a free port (port 0), serving a single
        // connection.
        try (ServerSocket icons = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = icons.accept(); OutputStream out = socket.getOutputStream()) {
                    socket.getInputStream().read(new byte[4096]);
                    // The reply promises 1000 bytes, sends 10 and then closes, so the body breaks
                    // off.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                    // the app's side closed first
                }
            }).start();
            panel(main).shortCut("{\"id\":\"44\",\"gameName\":\"三国\",\"gameIcon\":\"http://127.0.0.1:" + icons.getLocalPort() + "/44.png\"}");
            waitFor(() -> "创建失败".equals(toastText()));
        }
        // No partial icon file is left under files/icon for this game id.
        assertFalse(new File(main.getFilesDir(), "icon/44").exists());
    }

    /** A wait that the closed exit dialog asked for within its 300 ms delay never shows. */
    @Test
    public void exitDialogClosedRightAfterAskingForAWaitShowsNone() throws Exception {
        MainActivity main = startAccepted(new Intent());
        PackageInfo helper = new PackageInfo();
        helper.packageName = "com.jy.shahe.helper";
        shadowOf(main.getPackageManager()).installPackage(helper);
        ExitDialog exit = exitDialog(main);
        // Cancel is clicked right after the wait is asked for, within its delay.
        exit.findViewById(R.id.tv_title_text).performClick();
        exit.findViewById(R.id.tvCancel).performClick();
        // 400 ms runs past the 300 ms delay.
        idle(400);
        assertFalse(exit.isShow());
        assertFalse(exit.isShowWait());
    }

    /** A closed exit dialog is let go once the next one takes its place. */
    @Test
    public void closedExitDialogIsLetGo() throws Exception {
        MainActivity main = startAccepted(new Intent());
        WeakReference<ExitDialog> closed = openAndCancelExitDialog(main);
        // The next dialog replaces the closed one in main.dialog, dropping that reference.
        exitDialog(main);
        // Loads still running for its rows (icons) may hold it a while; the bus must not.
        waitFor(() -> {
            // waitFor keeps retrying, collecting garbage each time, until the weak reference is
            // cleared.
            System.gc();
            return closed.get() == null;
        });
    }

    /** Opens an exit dialog and closes it with its cancel; only a weak reference to it is kept. */
    private static WeakReference<ExitDialog> openAndCancelExitDialog(MainActivity main) throws InterruptedException {
        // Done in its own method so that no local variable in the test holds a strong reference to
        // the dialog.
        ExitDialog exit = exitDialog(main);
        exit.findViewById(R.id.tvCancel).performClick();
        idle(200);
        return new WeakReference<>(exit);
    }
}
