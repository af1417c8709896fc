package app.game;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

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
import projection.MediaProjectionHelper;
import app.report.FloatWindowBuilder;
import toast.ToastUtil;
import files.AtlasStreamHolder;
import storage.Prefs;
import widget.drag.EdgeDragHelper;

import kotlin.jvm.internal.Intrinsics;

import session.SessionManager;

/**
 * One observer class serves many LiveData streams; kind picks the branch in onChanged and fixes
 * the payload type, so an observer built with the wrong kind fails its cast.
 */
public final class MainActivityEventObserver implements Observer {
    public final int kind;
    public final MainActivity activity;

    public MainActivityEventObserver(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        String str = null;
        // Kinds 0 and 1 take a Game, 2 to 4 an Integer, 5 and 8 a String, and 6, 7 and every other
        // kind a Boolean.
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                final Game game = (Game) obj;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.getComModel().loading.setValue(false);
                String gameId = game.getGameId();
                Intrinsics.checkNotNullExpressionValue(gameId, "it.gameId");
                // A game id that contains an underscore goes straight to addGame and skips the
                // membership check below.
                if (kotlin.text.StringsKt.contains(gameId, "_", false)) {
                    mainActivity.addGame(game);
                    return;
                } else if (mainActivity.getComModel().openedGames.contains(game)) {
                    if (mainActivity.getComModel().currentGame.getValue() != null) {
                        Game value = mainActivity.getComModel().currentGame.getValue();
                        if (value != null) {
                            str = value.getGameId();
                        }
                        if (kotlin.text.StringsKt.equals(str, game.getGameId(), false)) {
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
                int defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The last open game cannot be closed; the user gets a toast and no exit dialog.
                if (mainActivity.getComModel().openedGames.size() == 1) {
                    ToastUtil.showInfo("无法退出了");
                    return;
                } else {
                    // The exit dialog is posted to the main handler rather than shown inside the
                    // observer callback.
                    mainActivity.mainHandler.post(new GameActionTask(mainActivity, game, 0));
                    return;
                }
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                Integer num = (Integer) obj;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
                Game value = mainActivity.getComModel().currentGame.getValue();
                if (value != null) {
                    str = value.getGameName();
                }
                // Falls back to the app name when there is no current game or it has no name.
                if (str == null) {
                    str = mainActivity.getString(R.string.app_name);
                    Intrinsics.checkNotNullExpressionValue(str, "getString(R.string.app_name)");
                }
                MainActivityMessageLambda messageLambda = new MainActivityMessageLambda(mainActivity);
                MediaProjectionHelper.Holder.INSTANCE.attach(mainActivity);
                // The recording service fields are set before the 200 ms delayed task runs, so
                // that task sees this state, type and title.
                MediaProjectionService.captureMode = 0;
                MediaProjectionService.watermarkText = str;
                MediaProjectionService.recordSeconds = 3;
                PermissionHelper.mainHandler.postDelayed(new GameLaunchTask(mainActivity, messageLambda, 1), 200L);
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
                Integer num = (Integer) obj;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                MutableLiveData<Boolean> loading = mainActivity.getComModel().loading;
                Boolean hidden = Boolean.FALSE;
                loading.setValue(hidden);
                dialogkit.DialogKit.Builder builder = new dialogkit.DialogKit.Builder(mainActivity);
                // The loading flag is cleared both before and after the dialog is shown.
                builder.popupInfo.f = true;
                popupbase.AppDialog cacheGameDialog = new CacheGameDialog(mainActivity);
                builder.attach(cacheGameDialog);
                mainActivity.dialog = cacheGameDialog.show();
                mainActivity.getComModel().loading.setValue(hidden);
                return;
            }
            case 4: {
                MainActivity mainActivity = this.activity;
                Integer num = (Integer) obj;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(num, "it");
                final int intValue = num.intValue();
                FloatWindowBuilder floatWindowBuilder = new FloatWindowBuilder<>(mainActivity);
                // The tag lets this record view be found again later.
                View floatRecordView = new FloatRecordView(mainActivity, intValue);
                floatRecordView.setTag("RECORD_VIEW");
                floatWindowBuilder.setView(floatRecordView);
                // 8388691 is Gravity.START | Gravity.BOTTOM; the window sits 30 dp up from the
                // bottom and 80 dp in from the start edge.
                floatWindowBuilder.setGravity(8388691);
                floatWindowBuilder.setOffsetY(com.blankj.utilcode.util.SizeUtils.dp2px(30.0f));
                int offsetX = com.blankj.utilcode.util.SizeUtils.dp2px(80.0f);
                floatWindowBuilder.layoutParams.x = offsetX;
                floatWindowBuilder.update();
                floatWindowBuilder.setAnimStyle(R.style.IOSAnimStyle);
                floatWindowBuilder.setEdgeHandler(new EdgeDragHelper());
                mainActivity.extraPopup = floatWindowBuilder;
                floatWindowBuilder.show();
                return;
            }
            case 5: {
                MainActivity mainActivity = this.activity;
                String str2 = (String) obj;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Object[] objArr = new Object[3];
                objArr[0] = str2;
                objArr[1] = mainActivity.getString(R.string.boxId);
                User user = mainActivity.getComModel().user;
                if (user != null) {
                    str = user.getId();
                }
                // The id slot is null when no user is signed in, and String.format prints it as
                // "null".
                objArr[2] = str;
                // Example: payload "abc", box id "7", user id "42" gives "abc_7_42".
                String format = String.format("%s_%s_%s", Arrays.copyOf(objArr, 3));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                String format2 = String.format("http://file.gamebox.example/sb/splash.html?info=%s", Arrays.copyOf(new Object[]{format}, 1));
                Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
                com.blankj.utilcode.util.ActivityUtils.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(format2)));
                return;
            }
            case 6: {
                MainActivity mainActivity = this.activity;
                Boolean bool = (Boolean) obj;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Uses postValue, so loading turns on in a later main-thread pass, not at once.
                mainActivity.getComModel().loading.postValue(true);
                return;
            }
            case 7: {
                MainActivity mainActivity = this.activity;
                Boolean bool = (Boolean) obj;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                mainActivity.toggleLogPopup(bool);
                return;
            }
            case 8: {
                MainActivity mainActivity = this.activity;
                String str3 = (String) obj;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                MainBinding mainBinding = mainActivity.mBinding;
                if (mainBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                // Loading is hidden first, so the parse in the try below failing still leaves the
                // screen usable.
                mainBinding.progressLayout.setVisibility(8);
                try {
                    Game value = mainActivity.getComModel().currentGame.getValue();
                    // Source "1" hands the raw string to the current tab's game view with a "BMSJ"
                    // prefix; any other source reads a JSON object and needs a "smallAccount"
                    // member.
                    if (Intrinsics.areEqual("1", value != null ? value.getSource() : null)) {
                        ArrayList<GameView> arrayList = mainActivity.gameTabs;
                        MainBinding mainBinding2 = mainActivity.mBinding;
                        if (mainBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        // The game view is picked by the pager's current item, so gameTabs must
                        // line up with the pager pages.
                        GameView gameView = arrayList.get(mainBinding2.vp.getCurrentItem());
                        gameView.sendUserId("BMSJ" + str3);
                    } else {
                        com.google.gson.JsonObject gameAccountObj = AtlasStreamHolder.stringToGsonJsonObject(str3);
                        Intrinsics.checkNotNullExpressionValue(gameAccountObj, "stringToGsonJsonObject(it)");
                        Type type = new SmallAccountTypeToken().getType();
                        String accountJson = gameAccountObj.get("smallAccount").getAsJsonObject().toString();
                        Object fromJson = com.blankj.utilcode.util.GsonUtils.getGson().fromJson(accountJson, type);
                        Intrinsics.checkNotNullExpressionValue(fromJson, "fromJson(gameAccountObj.\u2026nObject.toString(), type)");
                        SmallAccount smallAccount = (SmallAccount) fromJson;
                        ArrayList<GameView> arrayList2 = mainActivity.gameTabs;
                        MainBinding mainBinding3 = mainActivity.mBinding;
                        if (mainBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        GameView gameView2 = arrayList2.get(mainBinding3.vp.getCurrentItem());
                        gameView2.initData(smallAccount);
                    }
                    FloatWindowBuilder gamePopup = mainActivity.gamePopup;
                    if (gamePopup != null) {
                        gamePopup.show();
                    }
                    mainActivity.getComModel().loading.postValue(false);
                    mainActivity.getComModel().topMargin.postValue((Integer) Prefs.get("TASK_SHOW_TYPE", 0));
                    mainActivity.getComModel().bottomMargin.postValue((Integer) Prefs.get("QUICK_GAME_TYPE", 1));
                    // Runs MultiTaskRunnable kind 5 eight seconds after an account arrives.
                    mainActivity.mainHandler.postDelayed(new MultiTaskRunnable(mainActivity, 5), 8000L);
                    SessionManager.onEventV3(mainActivity.getResources().getString(R.string.event_title));
                    Game currentGame = mainActivity.getComModel().currentGame.getValue();
                    if (currentGame != null) {
                        HttpRequest.POST(mainActivity, BoxParameter.POST_TYPE.DATA_ACCOUNT_UPDATE, BoxParameter.dataGameAccount(currentGame.getGameId(), mainActivity.getComModel().user), new BoxResponseLogListener());
                    }
                } catch (Exception e) {
                    com.blankj.utilcode.util.LogUtils.d(Intrinsics.stringPlus("accountGameInfo:", e));
                }
                return;
            }
            case 9: {
                MainActivity mainActivity = this.activity;
                Boolean bool = (Boolean) obj;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                // true unsets 8 on the side window; false sets its flags to 8 outright, dropping
                // any flags set before.
                if (bool) {
                    FloatWindowBuilder sidePopup = mainActivity.sidePopup;
                    if (sidePopup != null) {
                        sidePopup.removeWindowFlags(8);
                    }
                } else {
                    FloatWindowBuilder sidePopup = mainActivity.sidePopup;
                    if (sidePopup != null) {
                        sidePopup.layoutParams.flags = 8;
                        sidePopup.update();
                    }
                }
                // Keep the side window fullscreen while the activity hides the status bar.
                if ((mainActivity.getWindow().getAttributes().flags & 0x400) != 0
                        || (mainActivity.getWindow().getDecorView().getSystemUiVisibility() & 4) != 0) {
                    FloatWindowBuilder sidePopup = mainActivity.sidePopup;
                    if (sidePopup != null) {
                        sidePopup.addWindowFlags(1024);
                    }
                }
                return;
            }
            case 10: {
                MainActivity mainActivity = this.activity;
                Boolean bool = (Boolean) obj;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                if (bool) {
                    Game value = mainActivity.getComModel().currentGame.getValue();
                    // The ball shows only when the current game has show_ball equal to 1; false
                    // always hides it.
                    if (value != null && value.getShow_ball() == 1) {
                        mainActivity.getComModel().ballVisible.postValue(Boolean.TRUE);
                        mainActivity.getComModel().loading.postValue(Boolean.FALSE);
                        MainBinding mainBinding = mainActivity.mBinding;
                        if (mainBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        mainBinding.gameListLayout.setVisibility(0);
                    }
                } else {
                    MainBinding mainBinding = mainActivity.mBinding;
                    if (mainBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    mainBinding.gameListLayout.setVisibility(8);
                }
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                Boolean bool = (Boolean) obj;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                if (bool) {
                    // The task window is created once and reused afterwards.
                    if (mainActivity.taskPopup == null) {
                        FloatWindowBuilder floatWindowBuilder = new FloatWindowBuilder<>(mainActivity);
                        TaskFloatView.Companion companion = TaskFloatView.Companion;
                        View view = new TaskFloatView(mainActivity);
                        view.setTag("TASK_VIEW");
                        floatWindowBuilder.setView(view);
                        // 8388629 is Gravity.END | Gravity.CENTER_VERTICAL.
                        floatWindowBuilder.setGravity(8388629);
                        floatWindowBuilder.setAnimStyle(R.style.IOSAnimStyle);
                        floatWindowBuilder.setOffsetY(com.blankj.utilcode.util.SizeUtils.dp2px(80.0f));
                        floatWindowBuilder.setEdgeHandler(new EdgeDragHelper());
                        mainActivity.taskPopup = floatWindowBuilder;
                    }
                    FloatWindowBuilder taskPopup = mainActivity.taskPopup;
                    if (taskPopup != null) {
                        taskPopup.show();
                    }
                } else {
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
