package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cqzj.tksb.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.base.activity.BaseDialog;
import app.util.ShortcutHelper;
import boxserver.BoxServer;
import dialogkit.DialogKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's dialogs, each driven through its own buttons on an AppCompatActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private AppCompatActivity activity;
    private BoxServer server;

    @Before
    public void setUp() {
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
}
