package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.cqzj.tksb.R;
import com.jaldarix.common.tool.ui.GameOldWebView;
import com.raltelin.shahe.model.ComModelFactory;
import com.raltelin.shahe.ui.game.MainActivity;
import com.raltelin.shahe.model.AppVersion;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.base.nets.BoxBeanResponseListener;
import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.tool.baseokhttp.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.base.activity.BaseDialog;
import app.floatwindow.BoxWebView;
import app.game.GameViewModel;
import app.game2.GameView;
import app.util.ShortcutHelper;
import boxserver.BoxServer;
import dialogkit.DialogKit;
import storage.CachePaths;
import storage.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Harness.page;
import static start.Harness.panel;
import static start.Harness.shown;
import static start.Harness.startWithGame;
import static start.Harness.waitFor;

/**
 * The app's dialogs, each driven through its own buttons on an AppCompatActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private AppCompatActivity activity;
    private BoxServer server;

    @Before
    public void setUp() {
        // On a device utilcode's UtilsFileProvider binds Utils to the app at start; Robolectric creates no providers.
        Utils.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private GameViewModel model() {
        return new ViewModelProvider(activity, new ComModelFactory()).get(GameViewModel.class);
    }

    private ExitDialog showExitDialog() throws Exception {
        server = new BoxServer();
        server.start();
        ExitDialog dialog = new ExitDialog(activity);
        new DialogKit.Builder(activity).attach(dialog);
        dialog.show();
        idle();
        return dialog;
    }

    /** Ten quick taps on the exit dialog's bottom text open InputDialog (its text "???"). */
    private static Dialog openInputDialog(ExitDialog exit) {
        for (int i = 0; i < 10; i++) {
            exit.findViewById(R.id.tv_bottom_text).performClick();
        }
        Dialog input = ShadowDialog.getLatestDialog();
        assertEquals("???", ((TextView) input.findViewById(R.id.tv_input_message)).getText().toString());
        return input;
    }

    private static Game game(String id, String name) {
        Game game = new Game();
        game.setGameId(id);
        game.setGameName(name);
        return game;
    }

    /** Job 4: MessageDialog's buttons call their listener, then close it. */
    @Test
    public void messageDialogButtonsCallTheirListenerAndClose() {
        List<String> calls = new ArrayList<>();
        MessageDialog dialog = new MessageDialog(activity, "提示", "是否退出", "确定", "取消",
                () -> calls.add("confirm"), () -> calls.add("cancel"));
        new DialogKit.Builder(activity).attach(dialog);
        dialog.show();
        idle();
        assertEquals("是否退出", dialog.contentView.getText().toString());

        dialog.confirmButton.performClick();
        idle();
        assertEquals(List.of("confirm"), calls);
        assertFalse(dialog.isShow());

        dialog.show();
        idle();
        dialog.cancelButton.performClick();
        idle();
        assertEquals(List.of("confirm", "cancel"), calls);
        assertFalse(dialog.isShow());
    }

    /** Job 4: a popup's showWait opens the wait dialog (box_dialog_wait) with the message; hideWait closes it. */
    @Test
    public void waitDialogShowsTheMessageUntilHidden() {
        MessageDialog popup = new MessageDialog(activity, "提示", "内容", "确定", "取消", null, null);
        new DialogKit.Builder(activity).attach(popup);
        popup.show();
        popup.showWait("正在开启直播");
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);

        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowWait());
        assertEquals("正在开启直播", ((TextView) wait.findViewById(R.id.tv_wait_message)).getText().toString());

        popup.hideWait();
        assertFalse(wait.isShowing());
    }

    /** Job 3: GameExitDialog's buttons reach its GameExitCallback. */
    @Test
    public void gameExitDialogButtonsReachTheCallback() {
        List<String> calls = new ArrayList<>();
        GameExitDialog dialog = new GameExitDialog(activity, game("7", "传奇"));
        dialog.listener = new GameExitCallback() {
            @Override
            public void onConfirm() {
                calls.add("exit");
            }

            @Override
            public void onIconClick() {
                calls.add("icon");
            }
        };
        dialog.show();
        idle();
        assertEquals("传奇游戏中，是否退出？",
                ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());

        dialog.confirmView.performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.gameIconView.performClick();
        assertEquals(List.of("exit", "icon"), calls);
    }

    /** Job 4: a forced UpdateDialog has no cancel, ignores back, downloads with progress and starts the install. */
    @Test
    public void forcedUpdateDownloadsTheApkAndStartsTheInstall() throws Exception {
        server = new BoxServer();
        String base = server.start();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.REQUEST_INSTALL_PACKAGES");
        AppVersion version = new AppVersion();
        version.url = base + "files/box.apk";
        version.version = "1.0.9";
        version.describe = "修复问题";
        version.forceUpdate = 1;
        UpdateDialog dialog = new UpdateDialog(activity, version);
        new DialogKit.Builder(activity).attach(dialog);
        dialog.show();
        idle();
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(dialog.isShow());

        dialog.confirmButton.performClick();
        await(() -> dialog.downloaded);
        assertTrue(dialog.apkFile.isFile());
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** Job 4: a 501 reply opens AntiAddictionDialog: back cannot close it, and its countdown exits the app. */
    @Test
    @SuppressWarnings("removal")
    public void antiAddictionCannotBeClosedAndExitsAfterItsCountdown() throws Exception {
        server = new BoxServer();
        server.start();
        server.replyNext("version", 501, "未成年");
        HttpRequest.POST(activity, BoxParameter.POST_TYPE.BOX_VERSION, BoxParameter.version(),
                new BoxBeanResponseListener<AppVersion>() {
                    @Override
                    public void onSuccess(Context context, BoxParameter.POST_TYPE postType, AppVersion version) {
                    }
                });
        await(() -> activity.findViewById(R.id.tv_ui_cancel) != null);
        TextView countdown = activity.findViewById(R.id.tv_ui_cancel);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertNotNull(activity.findViewById(R.id.tv_ui_cancel));

        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("12秒后退出", countdown.getText().toString());
        SecurityManager previous = System.getSecurityManager();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            ShadowLooper.idleMainLooper(13, java.util.concurrent.TimeUnit.SECONDS);
        } catch (SecurityException expected) {
            // AppUtils.exitApp() reached System.exit
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(0, exitStatus[0]);
    }

    /** Job 5: AgreementDialog confirms only with its box ticked. */
    @Test
    public void agreementConfirmsOnlyWhenTicked() {
        List<String> calls = new ArrayList<>();
        AgreementDialog dialog = new AgreementDialog(activity);
        dialog.messageView.setText("请阅读《用户协议》");
        dialog.listener = new AgreementListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        BaseDialog shown = dialog.build();
        shown.show();

        dialog.confirmView.performClick();
        idle();
        assertEquals("请同意《用户协议》及《用户隐私政策》",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertTrue(shown.isShowing());

        dialog.agreementCheck.setChecked(true);
        dialog.confirmView.performClick();
        assertFalse(shown.isShowing());
        assertEquals(List.of("confirm"), calls);
    }

    /** Job 6: the desktop shortcut is pinned with the game's name and an intent carrying its id. */
    @Test
    public void shortcutIsPinnedWithTheGameId() {
        Context context = activity.getApplicationContext();
        assertTrue(ShortcutHelper.createShortcut(context, game("42", "三国"), "/no/such/icon.png"));

        List<ShortcutInfo> pinned = context.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("三国", pinned.get(0).getShortLabel().toString());
        assertEquals("42", pinned.get(0).getIntent().getStringExtra("gameId"));
    }

    /** Job 1: the exit dialog lists the games from gamehall/advise; tapping one hands it to pluginDialog to open. */
    @Test
    public void exitDialogListsAdvisedGamesAndATapOpensOne() throws Exception {
        List<Game> opened = new ArrayList<>();
        ExitDialog dialog = new ExitDialog(activity);
        dialog.setPluginDialog((adapter, view, position) -> opened.add((Game) adapter.getData().get(position)));
        server = new BoxServer();
        server.start();
        new DialogKit.Builder(activity).attach(dialog);
        dialog.show();
        await(() -> dialog.getGameAdapter().getData().size() == 2);

        RecyclerView list = dialog.getExitGameList();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 300);
        list.getChildAt(1).findViewById(R.id.item_game_icon).performClick();
        assertEquals(1, opened.size());
        assertEquals(dialog.getGameAdapter().getData().get(1).getGameId(), opened.get(0).getGameId());
    }

    /** Job 1: the hidden taps open InputDialog; A with LOGCAT+minute shows the log window, B with SUPER+minute the info window. */
    @Test
    public void hiddenTapsOpenTheInputDialogWhoseCodesSetTheDebugSwitches() throws Exception {
        String minute = new SimpleDateFormat("yyyyMMddhhmm").format(new Date());
        ExitDialog exit = showExitDialog();
        Dialog input = openInputDialog(exit);
        ((TextView) input.findViewById(R.id.tv_input_message)).setText("LOGCAT" + minute);
        input.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(Boolean.TRUE, model().notifyEnabled.getValue());
        assertTrue(LogUtils.getConfig().isLogSwitch());
        assertFalse(input.isShowing());
        assertFalse(exit.isShow());

        exit.show();
        idle();
        input = openInputDialog(exit);
        ((TextView) input.findViewById(R.id.tv_input_message)).setText("SUPER" + minute);
        input.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals(Boolean.TRUE, model().isLogin.getValue());
        assertFalse(exit.isShow());
    }

    /** Job 1: without the live helper, its prompt installs the bundled APK; with it, the game text offers to uninstall it. */
    @Test
    public void liveHelperPromptInstallsOrUninstallsThePlugin() throws Exception {
        ExitDialog exit = showExitDialog();
        exit.findViewById(R.id.tv_title_text).performClick();
        idle();
        assertEquals("未安装直播插件，请先安装", ((TextView) activity.findViewById(R.id.tvInfo)).getText().toString());
        activity.findViewById(R.id.btConfirm).performClick();
        idle();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(CachePaths.getDownloadDir() + "com.jy.shahe.helper_80.apk").isFile());

        PackageInfo helper = new PackageInfo();
        helper.packageName = "com.jy.shahe.helper";
        shadowOf(activity.getPackageManager()).installPackage(helper);
        exit.findViewById(R.id.tvGame).performClick();
        idle();
        assertEquals("是否卸载直播插件", ((TextView) activity.findViewById(R.id.tvInfo)).getText().toString());
        activity.findViewById(R.id.btConfirm).performClick();
        idle();
        Intent uninstall = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.jy.shahe.helper", uninstall.getDataString());
    }

    /** Job 1: the exit dialog's confirm runs pluginHelper (the app's exit) and closes; cancel only closes. */
    @Test
    public void exitDialogConfirmExitsAndCancelOnlyCloses() throws Exception {
        List<String> calls = new ArrayList<>();
        ExitDialog exit = showExitDialog();
        exit.setPluginHelper(() -> calls.add("exit"));
        exit.findViewById(R.id.tvCancel).performClick();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(exit.isShow());
        assertTrue(calls.isEmpty());

        exit.show();
        idle();
        exit.findViewById(R.id.tvConfirm).performClick();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("exit"), calls);
        assertFalse(exit.isShow());
    }

    /**
     * Job 2: two played games are listed with their sizes; with nothing checked the dialog says
     * so; the checked game's files are cleared after the confirm dialog, the other's stay.
     */
    @Test
    public void cacheDialogListsPlayedGamesAndClearsTheChecked() throws Exception {
        server = new BoxServer();
        server.start();
        GameView first = startWithGame("12");
        MainActivity main = (MainActivity) first.getContext();
        page(first);
        panel(main).openGame("{\"id\":\"13\"}");
        waitFor(() -> main.gameTabs.size() == 2);
        page(main.gameTabs.get(1));
        panel(main).clean();
        waitFor(() -> shown(main, CacheGameDialog.class) != null && shown(main, CacheGameDialog.class).gameAdapter != null);
        CacheGameDialog dialog = shown(main, CacheGameDialog.class);
        assertEquals(2, dialog.gameCacheList.size());
        assertEquals("游戏12", dialog.gameCacheList.get(0).getGameName());
        assertTrue(new File(dialog.gameCacheList.get(1).getCacheDir()).isDirectory());

        View confirm = dialog.findViewById(R.id.tvConfirm);
        confirm.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请选择需要清理的游戏", toastText());

        RecyclerView rows = dialog.findViewById(R.id.cache_game_recyclerView);
        rows.getChildAt(0).performClick();
        confirm.performClick();
        waitFor(() -> shown(main, MessageDialog.class) != null);
        shown(main, MessageDialog.class).confirmButton.performClick();
        idle();
        assertFalse(new File(CachePaths.root, "12").exists());
        assertTrue(new File(CachePaths.root, "13").isDirectory());
        assertEquals(1, CachePaths.getCacheGames().size());
        assertEquals("清理完成", toastText());
    }

    /** Job 3: the panel's setMainGame opens GameSettingPop; confirm switches to the game, cancel asks to close. */
    @Test
    public void gameSettingPopSetsTheMainGame() {
        BoxWebView panel = new BoxWebView(activity);
        panel.new JsBridge().setMainGame("{\"id\":\"9\",\"gameName\":\"武侠\"}");
        idle();
        assertEquals("武侠", ((TextView) activity.findViewById(R.id.tvGName)).getText().toString());
        activity.findViewById(R.id.tvConfirm).performClick();
        idle();
        assertEquals("9", panel.getComModel().switchGame.getValue().getGameId());
        assertEquals("已设置为主游戏", toastText());

        panel.new JsBridge().setMainGame("{\"id\":\"9\",\"gameName\":\"武侠\"}");
        idle();
        activity.findViewById(R.id.tvCancel).performClick();
        idle();
        assertEquals(Boolean.TRUE, panel.getComModel().closeRequest.getValue());
    }

    /** Job 3: the panel's exitGame refuses the last open game; another one is closed through GameExitDialog's confirm. */
    @Test
    public void gameExitLeavesTheLastGameAndClosesAnother() throws Exception {
        server = new BoxServer();
        server.start();
        Prefs.getInstance().put("Protocol1", Boolean.TRUE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("gameId", "12")).setup().get();
        await(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return main.gameTabs.size() == 1;
        });
        BoxWebView panel = (BoxWebView) main.sidePopup.contentView;
        panel.new JsBridge().exitGame("{\"id\":\"12\",\"gameName\":\"游戏12\"}");
        idle();
        assertEquals("无法退出了", toastText());

        panel.new JsBridge().openGame("{\"id\":\"13\"}");
        await(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return main.gameTabs.size() == 2;
        });
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        panel.new JsBridge().exitGame("{\"id\":\"13\",\"gameName\":\"游戏13\"}");
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        idle();
        assertEquals(1, main.comModel.openedGames.size());
        assertEquals("12", main.comModel.openedGames.get(0).getGameId());
        assertEquals(1, main.gameTabs.size());
    }

    /** Job 5: an agreement link opens GameOldWebView at the link's page. */
    @Test
    public void agreementLinkOpensTheOldWebView() {
        AgreementDialog dialog = new AgreementDialog(activity);
        new UrlClickSpan(dialog, new URLSpan("http://127.0.0.1/pages/user.html")).onClick(dialog.messageView);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(GameOldWebView.class.getName(), intent.getComponent().getClassName());
        GameOldWebView page = Robolectric.buildActivity(GameOldWebView.class, intent).setup().get();
        assertEquals("http://127.0.0.1/pages/user.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
