/*
 * A LiveData observer whose kind, fixed at construction, chooses which main-activity event it
 * handles. The events include opening or switching to a game and asking to close one. They also
 * include starting a screen capture, showing the cache dialog and showing a recording timer
 * window. Others open a web page, apply account data to the current game, and show or hide the
 * side, game-list and task windows. Each branch casts the observed value to the type its event
 * carries, so the observer must be attached to a LiveData of that type. The branches share state
 * through the activity's common model (loading, current and opened games, user, slots) and its
 * popup and binding fields.
 */
package app.game;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.cqzj.tksb.R;
import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.mediaprojection.service.MediaProjectionService;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.SmallAccount;
import com.raltelin.shahe.model.User;
import com.raltelin.shahe.tool.baseokhttp.HttpRequest;
import com.raltelin.shahe.ui.game.MainActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import app.binding.MainBinding;
import app.capture.PermissionHelper;
import app.floatwindow.FloatRecordView;
import app.floatwindow.TaskFloatView;
import app.game2.GameLaunchTask;
import app.game2.GameView;
import app.game2.MultiTaskRunnable;
import app.popup.CacheGameDialog;
import dialogkit.DialogKit;
import popupbase.AppDialog;
import projection.MediaProjectionHelper;
import app.report.FloatWindowBuilder;
import toast.ToastUtil;
import files.AtlasStreamHolder;
import storage.Prefs;
import widget.drag.EdgeDragHelper;

import kotlin.jvm.internal.Intrinsics;

import session.SessionManager;

public final class MainActivityEventObserver implements Observer {
    /**
     * Selects the branch in onChanged; every value above 10, and any negative value, falls to the
     * default branch for the task window.
     */
    public final int kind;
    public final MainActivity activity;

    public MainActivityEventObserver(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Scratch value reused by several branches for a game id, game name or user id; it starts
        // as null on each call.
        String text = null;
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                final Game game = (Game) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                // Loading is cleared first, so every path below ends with the flag off.
                mainActivity.getComModel().loading.setValue(false);
                String gameId = game.getGameId();
                Intrinsics.checkNotNullExpressionValue(gameId, "it.gameId");
                // An id with an underscore, such as 12_3, is always passed to addGame without the
                // opened-games checks below.
                if (kotlin.text.StringsKt.contains(gameId, "_", false)) {
                    mainActivity.addGame(game);
                    return;
                } else if (mainActivity.getComModel().openedGames.contains(game)) {
                    if (mainActivity.getComModel().currentGame.getValue() != null) {
                        Game value = mainActivity.getComModel().currentGame.getValue();
                        if (value != null) {
                            text = value.getGameId();
                        }
                        if (kotlin.text.StringsKt.equals(text, game.getGameId(), false)) {
                            return;
                        }
                    }
                    mainActivity.selectGame(game);
                    return;
                } else {
                    mainActivity.loadGame(game.getGameId());
                    return;
                }
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                Game game = (Game) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                // With exactly one opened game, closing is refused with a toast; otherwise
                // GameActionTask kind 0 is posted to show the exit dialog.
                if (mainActivity.getComModel().openedGames.size() == 1) {
                    ToastUtil.showInfo("无法退出了");
                    return;
                } else {
                    mainActivity.mainHandler.post(new GameActionTask(mainActivity, game, 0));
                    return;
                }
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                Integer changed = (Integer) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                Game value = mainActivity.getComModel().currentGame.getValue();
                if (value != null) {
                    text = value.getGameName();
                }
                // The watermark falls back to the app name when there is no current game or its
                // name is null.
                if (text == null) {
                    text = mainActivity.getString(R.string.app_name);
                    Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.app_name)");
                }
                MainActivityMessageLambda messageLambda = new MainActivityMessageLambda(mainActivity);
                MediaProjectionHelper.Holder.INSTANCE.attach(mainActivity);
                // The capture settings are static fields on the service. They are set here, before
                // the launch task posted below runs 200 ms later: mode 0, the watermark text and
                // recordSeconds 3.
                MediaProjectionService.captureMode = 0;
                MediaProjectionService.watermarkText = text;
                MediaProjectionService.recordSeconds = 3;
                PermissionHelper.mainHandler.postDelayed(new GameLaunchTask(mainActivity, messageLambda, 1), 200L);
                // The side window is dismissed and the game window shown while the capture is set
                // up.
                FloatWindowBuilder sidePopup = mainActivity.sidePopup;
                if (sidePopup != null) {
                    sidePopup.dismiss();
                }
                FloatWindowBuilder gamePopup = mainActivity.gamePopup;
                if (gamePopup != null) {
                    gamePopup.show();
                }
                mainActivity.getComModel().loading.setValue(false);
                return;
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                Integer changed = (Integer) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                MutableLiveData<Boolean> loading = mainActivity.getComModel().loading;
                Boolean hidden = Boolean.FALSE;
                // Loading is cleared both before and after the cache dialog is shown.
                loading.setValue(hidden);
                DialogKit.Builder builder = new DialogKit.Builder(mainActivity);
                builder.popupInfo.f = true;
                AppDialog cacheGameDialog = new CacheGameDialog(mainActivity);
                builder.attach(cacheGameDialog);
                // The shown dialog is kept in the activity's dialog field.
                mainActivity.dialog = cacheGameDialog.show();
                mainActivity.getComModel().loading.setValue(hidden);
                return;
            }
            case 4: {
                MainActivity mainActivity = this.activity;
                // The observed number is handed to FloatRecordView as its seconds value.
                Integer seconds = (Integer) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                Intrinsics.checkNotNullExpressionValue(seconds, "it");
                final int intValue = seconds.intValue();
                FloatWindowBuilder floatWindowBuilder = new FloatWindowBuilder<>(mainActivity);
                View floatRecordView = new FloatRecordView(mainActivity, intValue);
                floatRecordView.setTag("RECORD_VIEW");
                floatWindowBuilder.setView(floatRecordView);
                // The window sits 30 dp up from the bottom and 80 dp in from the start edge.
                floatWindowBuilder.setGravity(Gravity.START | Gravity.BOTTOM);
                floatWindowBuilder.setOffsetY(SizeUtils.dp2px(30.0f));
                int offsetX = SizeUtils.dp2px(80.0f);
                // The x offset is written straight into the layout params, so update() is needed
                // to apply it to the window.
                floatWindowBuilder.layoutParams.x = offsetX;
                floatWindowBuilder.update();
                floatWindowBuilder.setAnimStyle(R.style.IOSAnimStyle);
                floatWindowBuilder.setEdgeHandler(new EdgeDragHelper());
                // Kept as extraPopup so that TaskDismissMessageLambda can dismiss it later.
                mainActivity.extraPopup = floatWindowBuilder;
                floatWindowBuilder.show();
                return;
            }
            case 5: {
                MainActivity mainActivity = this.activity;
                String payload = (String) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                Object[] args = new Object[3];
                args[0] = payload;
                args[1] = mainActivity.getString(R.string.boxId);
                User user = mainActivity.getComModel().user;
                if (user != null) {
                    text = user.getId();
                }
                args[2] = text;
                // Joins payload, box id and user id with underscores. For example, payload a, box
                // id b and user id 7 give a_b_7; with no user, the last part is the text null.
                String info = String.format("%s_%s_%s", Arrays.copyOf(args, 3));
                Intrinsics.checkNotNullExpressionValue(info, "format(format, *args)");
                // The joined text is inserted into the page address as its info query value, and
                // the page is opened with a view intent.
                String url = String.format("http://file.gamebox.example/sb/splash.html?info=%s", Arrays.copyOf(new Object[]{info}, 1));
                Intrinsics.checkNotNullExpressionValue(url, "format(format, *args)");
                ActivityUtils.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return;
            }
            case 6: {
                MainActivity mainActivity = this.activity;
                Boolean changed = (Boolean) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                // Any change, whatever its value, sets loading to true through postValue.
                mainActivity.getComModel().loading.postValue(true);
                return;
            }
            case 7: {
                MainActivity mainActivity = this.activity;
                Boolean show = (Boolean) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                Intrinsics.checkNotNullExpressionValue(show, "it");
                mainActivity.toggleLogPopup(show);
                return;
            }
            case 8: {
                MainActivity mainActivity = this.activity;
                String accountInfo = (String) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                MainBinding mainBinding = mainActivity.mBinding;
                if (mainBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                // The progress layout is hidden before any parsing, so it stays hidden even when
                // the steps below fail.
                mainBinding.progressLayout.setVisibility(View.GONE);
                try {
                    Game value = mainActivity.getComModel().currentGame.getValue();
                    // For source 1, the raw string prefixed with BMSJ is sent to the game view as
                    // a user id. For any other source, the string is parsed as JSON and its
                    // smallAccount object becomes a SmallAccount for initData.
                    if (Intrinsics.areEqual("1", value != null ? value.getSource() : null)) {
                        ArrayList<GameView> tabs = mainActivity.gameTabs;
                        MainBinding binding = mainActivity.mBinding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        // The target is the game view at the pager's current position, so gameTabs
                        // must stay in step with the pager's pages.
                        GameView gameView = tabs.get(binding.vp.getCurrentItem());
                        gameView.sendUserId("BMSJ" + accountInfo);
                    } else {
                        com.google.gson.JsonObject gameAccountObj = AtlasStreamHolder.stringToGsonJsonObject(accountInfo);
                        Intrinsics.checkNotNullExpressionValue(gameAccountObj, "stringToGsonJsonObject(it)");
                        Type type = new SmallAccountTypeToken().getType();
                        // A missing smallAccount key makes get return null, so the call throws and
                        // is caught below.
                        String accountJson = gameAccountObj.get("smallAccount").getAsJsonObject().toString();
                        Object fromJson = GsonUtils.getGson().fromJson(accountJson, type);
                        Intrinsics.checkNotNullExpressionValue(fromJson, "fromJson(gameAccountObj.\u2026nObject.toString(), type)");
                        SmallAccount smallAccount = (SmallAccount) fromJson;
                        ArrayList<GameView> tabs = mainActivity.gameTabs;
                        MainBinding binding = mainActivity.mBinding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        GameView gameView = tabs.get(binding.vp.getCurrentItem());
                        gameView.initData(smallAccount);
                    }
                    FloatWindowBuilder gamePopup = mainActivity.gamePopup;
                    if (gamePopup != null) {
                        gamePopup.show();
                    }
                    mainActivity.getComModel().loading.postValue(false);
                    // The saved task and quick-game display types are read from preferences,
                    // defaulting to 0 and 1.
                    mainActivity.getComModel().topMargin.postValue((Integer) Prefs.get("TASK_SHOW_TYPE", 0));
                    mainActivity.getComModel().bottomMargin.postValue((Integer) Prefs.get("QUICK_GAME_TYPE", 1));
                    // MultiTaskRunnable kind 5 is posted to run 8000 ms later.
                    mainActivity.mainHandler.postDelayed(new MultiTaskRunnable(mainActivity, 5), 8000L);
                    SessionManager.onEventV3(mainActivity.getResources().getString(R.string.event_title));
                    Game currentGame = mainActivity.getComModel().currentGame.getValue();
                    if (currentGame != null) {
                        // The account update is sent only when a current game exists; its reply is
                        // only logged by BoxResponseLogListener.
                        HttpRequest.POST(mainActivity, BoxParameter.POST_TYPE.DATA_ACCOUNT_UPDATE, BoxParameter.dataGameAccount(currentGame.getGameId(), mainActivity.getComModel().user), new BoxResponseLogListener());
                    }
                } catch (Exception e) {
                    // Any exception in the steps above is logged here, and the steps after it are
                    // skipped.
                    LogUtils.d(Intrinsics.stringPlus("accountGameInfo:", e));
                }
                return;
            }
            case 9: {
                MainActivity mainActivity = this.activity;
                Boolean focusable = (Boolean) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                Intrinsics.checkNotNullExpressionValue(focusable, "it");
                // true unsets FLAG_NOT_FOCUSABLE on the side window; false sets its flags to it outright,
                // dropping any flags set before.
                if (focusable) {
                    FloatWindowBuilder sidePopup = mainActivity.sidePopup;
                    if (sidePopup != null) {
                        sidePopup.removeWindowFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                } else {
                    FloatWindowBuilder sidePopup = mainActivity.sidePopup;
                    if (sidePopup != null) {
                        // Because the flags field is assigned directly, update() is needed to push
                        // the new value to the window.
                        sidePopup.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        sidePopup.update();
                    }
                }
                // Keep the side window fullscreen while the activity hides the status bar.
                if ((mainActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
                        || (mainActivity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
                    FloatWindowBuilder sidePopup = mainActivity.sidePopup;
                    if (sidePopup != null) {
                        sidePopup.addWindowFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
                return;
            }
            case 10: {
                MainActivity mainActivity = this.activity;
                Boolean show = (Boolean) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                Intrinsics.checkNotNullExpressionValue(show, "it");
                if (show) {
                    Game value = mainActivity.getComModel().currentGame.getValue();
                    // Showing requires a current game with show_ball equal to 1, or nothing
                    // changes; hiding needs no check.
                    if (value != null && value.getShow_ball() == 1) {
                        // The ball is made visible and loading cleared before the game-list layout
                        // is shown.
                        mainActivity.getComModel().ballVisible.postValue(Boolean.TRUE);
                        mainActivity.getComModel().loading.postValue(Boolean.FALSE);
                        MainBinding mainBinding = mainActivity.mBinding;
                        if (mainBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        mainBinding.gameListLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    MainBinding mainBinding = mainActivity.mBinding;
                    if (mainBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    mainBinding.gameListLayout.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                Boolean show = (Boolean) obj;
                Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                Intrinsics.checkNotNullExpressionValue(show, "it");
                if (show) {
                    // The task window is created once and reused afterwards.
                    if (mainActivity.taskPopup == null) {
                        FloatWindowBuilder floatWindowBuilder = new FloatWindowBuilder<>(mainActivity);
                        View view = new TaskFloatView(mainActivity);
                        view.setTag("TASK_VIEW");
                        floatWindowBuilder.setView(view);
                        floatWindowBuilder.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        floatWindowBuilder.setAnimStyle(R.style.IOSAnimStyle);
                        floatWindowBuilder.setOffsetY(SizeUtils.dp2px(80.0f));
                        floatWindowBuilder.setEdgeHandler(new EdgeDragHelper());
                        mainActivity.taskPopup = floatWindowBuilder;
                    }
                    FloatWindowBuilder taskPopup = mainActivity.taskPopup;
                    if (taskPopup != null) {
                        taskPopup.show();
                    }
                } else {
                    // Hiding before the task window was ever created does nothing.
                    FloatWindowBuilder taskPopup = mainActivity.taskPopup;
                    if (taskPopup != null) {
                        taskPopup.dismiss();
                    }
                }
                return;
            }
        }
    }
}
