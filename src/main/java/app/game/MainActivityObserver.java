/*
 * A single Observer class that serves many LiveData streams of the main game screen. eventType is
 * fixed at construction and chooses which branch onChanged runs, which also decides how the
 * incoming value is cast. The branches act on MainActivity and its view model: they show an update
 * dialog, switch or reload games, build a new game tab through an Rx chain bound to the activity
 * lifecycle, start or stop screen capture, animate the game list, log out, swap the side and game
 * popups, store display types and resize the side popup. Each branch casts value to a single type,
 * so an instance registered on a LiveData of another type fails with ClassCastException at the
 * first change.
 */
package app.game;

import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.ScreenUtils;
import com.cqzj.tksb.R;
import com.raltelin.shahe.model.AppVersion;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.GameLoading;
import com.raltelin.shahe.ui.game.MainActivity;

import app.capture.CaptureStarter;
import app.capture.PermissionHelper;
import app.game2.GameView;

import popupbase.AppDialog;
import widget.drag.FloatingEdgeHandler;
import app.report.FloatWindowBuilder;
import android.view.View;
import adapter.GameAdapter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import storage.Prefs;
import projection.MediaProjectionHelper;
import session.SessionManager;
import toast.ToastUtil;

import java.util.Objects;

/**
 * 自定义主界面监听器
 */
public final class MainActivityObserver implements Observer {

    public final MainActivity activity;
    /**
     * Selects the branch in onChanged: values 0 to 12 have their own cases, and any other value
     * falls to default, which expects a Boolean.
     */
    public final int eventType;

    public MainActivityObserver(MainActivity activity, int eventType) {
        this.eventType = eventType;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        switch (eventType) {
            case 0:
                {
                    MainActivity mainActivity = activity;
                    AppVersion version = (AppVersion) value;
                    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                    // A null AppVersion fails this not-null check with NullPointerException before
                    // showUpdateDialog runs.
                    Intrinsics.checkNotNullExpressionValue(version, "it");
                    mainActivity.showUpdateDialog(version);
                    break;
                }
            case 1:
                {
                    MainActivity mainActivity = activity;
                    Game game = (Game) value;
                    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                    // selectGame is skipped when the incoming game id equals the current game's
                    // id, compared case-sensitively because ignoreCase is false. When there is no
                    // current game, or the id differs, the selection goes ahead.
                    if (mainActivity.getComModel().currentGame.getValue() != null) {
                        String currentId;
                        Game current = mainActivity.getComModel().currentGame.getValue();
                        if (current != null) {
                            currentId = current.getGameId();
                        } else {
                            currentId = null;
                        }

                        if (kotlin.text.StringsKt.equals(currentId, game.getGameId(), false)) {
                            return;
                        }
                    }
                    Intrinsics.checkNotNullExpressionValue(game, "it");
                    mainActivity.selectGame(game);
                    break;
                }
            case 2:
                {
                    MainActivity mainActivity = activity;
                    Integer changed = (Integer) value;
                    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                    // The Integer value is ignored: any change reloads the current tab after
                    // hiding the window, uploading the account and closing both dialogs.
                    mainActivity.getComModel().showWindow.postValue(Boolean.FALSE);
                    // gameTabs is indexed by the pager's current item, so it must hold a view for
                    // every pager position.
                    GameView gameView = mainActivity.gameTabs.get(mainActivity.mBinding.vp.getCurrentItem());
                    gameView.uploadAccount();
                    gameView.hideLoadingMessage();
                    AppDialog dialog = gameView.payDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    dialog = gameView.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // The page flags are reset to not loaded, with progress loadIng(0), before
                    // reload() starts the page over.
                    gameView.pageLoaded = false;
                    gameView.loading.setValue(false);
                    gameView.gameLoading.setValue(GameLoading.loadIng(0));
                    gameView.getWebView().reload();
                    break;
                }
            case 3:
                {
                    MainActivity mainActivity = activity;
                    Game game = (Game) value;
                    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                    Intrinsics.checkNotNullExpressionValue(game, "it");
                    // A synchronous setValue; this is allowed here because LiveData calls
                    // observers on the main thread.
                    mainActivity.getComModel().gameSlots.setValue(0);
                    // 以 Rx 链处理该游戏，切换线程后绑定页面生命周期再订阅
                    io.reactivex.Observable justSource = io.reactivex.Observable.just(game);
                    GameIconCache mapper = new GameIconCache(mainActivity);
                    io.reactivex.Observable mappedSource = justSource.map(mapper);
                    io.reactivex.ObservableTransformer composer = mainActivity.obITM();
                    Objects.requireNonNull(composer, "composer is null");
                    io.reactivex.ObservableSource composed = composer.apply(mappedSource);
                    // A composed source that is not an Observable is wrapped first, so that
                    // as(...) can be applied to it.
                    Objects.requireNonNull(composed, "source is null");
                    ((com.uber.autodispose.ObservableSubscribeProxy) (composed instanceof io.reactivex.Observable ? (io.reactivex.Observable) composed : io.reactivex.Observable.wrap(composed))
                            .as(mainActivity.bindLifecycle()))
                            .subscribe(new GameCreateCallback(mainActivity, game), new GameIconCache(mainActivity));
                    break;
                }
            case 4:
                {
                    MainActivity mainActivity = activity;
                    Integer mode = (Integer) value;
                    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                    MediaProjectionHelper recorder = MediaProjectionHelper.Holder.INSTANCE;
                    // A capture starts only while the shared MediaProjectionHelper has no
                    // projection; otherwise a toast reports that recording is in progress and
                    // nothing else changes.
                    if (recorder.projection == null) {
                        FloatWindowBuilder builder = mainActivity.sidePopup;
                        if (builder != null) {
                            builder.dismiss();
                        }

                        builder = mainActivity.gamePopup;
                        if (builder != null) {
                            builder.show();
                        }

                        mainActivity.getComModel().showWindow.setValue(Boolean.FALSE);
                        Intrinsics.checkNotNullExpressionValue(mode, "it");
                        int modeValue = mode;
                        TaskDismissMessageLambda onDismiss = new TaskDismissMessageLambda(mainActivity);
                        // attach runs immediately, after the side popup is dismissed and the game
                        // popup shown, while CaptureStarter runs 200 ms later on
                        // PermissionHelper.mainHandler with the mode value and a dismiss callback.
                        recorder.attach(mainActivity);
                        PermissionHelper.mainHandler.postDelayed(new CaptureStarter(modeValue, mainActivity, onDismiss), 200L);
                    } else {
                        ToastUtil.showMessage("正在录屏中...");
                    }
                    break;
                }
            case 5:
                {
                    MainActivity mainActivity = activity;
                    Integer changed = (Integer) value;
                    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                    // The value is ignored: extraPopup is dismissed if it exists, then the shared
                    // recorder is stopped.
                    FloatWindowBuilder builder = mainActivity.extraPopup;
                    if (builder != null) {
                        builder.dismiss();
                    }

                    MediaProjectionHelper.Holder.INSTANCE.stop();
                    break;
                }
            case 6:
                {
                    MainActivity mainActivity = activity;
                    Boolean show = (Boolean) value;
                    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                    Intrinsics.checkNotNullExpressionValue(show, "it");
                    // true animates the game list in and false animates it out; a null value fails
                    // the check above first.
                    if (show) {
                        // A null mBinding throws, so this branch needs the activity's binding to
                        // be set up before the LiveData fires.
                        if (mainActivity.mBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            break;
                        } else {
                            // Two separate Animation objects are loaded. The one carrying
                            // ResetRotationAnimationListener runs on the top arrow, and a fresh
                            // copy is set on the recycler, so the listener only receives the
                            // arrow's animation callbacks.
                            Animation anim = AnimationUtils.loadAnimation(mainActivity, R.anim.window_top_in);
                            Intrinsics.checkNotNullExpressionValue(anim, "loadAnimation(this, R.anim.window_top_in)");
                            anim.setAnimationListener(new ResetRotationAnimationListener(mainActivity));
                            mainActivity.mBinding.gameListRecycler.setAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.window_top_in));
                            mainActivity.mBinding.gameListRecycler.setVisibility(View.VISIBLE);
                            mainActivity.mBinding.gameListTopArrow.startAnimation(anim);
                        }
                    } else if (mainActivity.mBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        break;
                    } else {
                        // Hiding animates gameListLayout rather than the recycler, and this branch
                        // sets no visibility itself.
                        Animation anim = AnimationUtils.loadAnimation(mainActivity, R.anim.window_top_out);
                        Intrinsics.checkNotNullExpressionValue(anim, "loadAnimation(this, R.anim.window_top_out)");
                        anim.setAnimationListener(new CollapseExpandAnimationListener(mainActivity));
                        mainActivity.mBinding.gameListLayout.startAnimation(anim);
                    }
                    break;
                }
            case 7:
                {
                    MainActivity mainActivity = activity;
                    Boolean show = (Boolean) value;
                    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                    Intrinsics.checkNotNullExpressionValue(show, "it");
                    // Hands the Boolean straight to toggleLogcatPopup; a null value has already
                    // thrown in the check above.
                    mainActivity.toggleLogcatPopup(show);
                    break;
                }
            case 8:
                {
                    MainActivity mainActivity = activity;
                    Game game = (Game) value;
                    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                    // The Game value is ignored: the adapter is reloaded with the whole
                    // openedGames list, and nothing happens before gameAdapter exists.
                    GameAdapter adapter = mainActivity.gameAdapter;
                    if(adapter != null){
                        adapter.setList(mainActivity.getComModel().openedGames);
                    }
                    break;
                }
            case 9:
                {
                    MainActivity mainActivity = activity;
                    Integer changed = (Integer) value;
                    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                    // Logout clears the session user id, hides the window and both popups, and
                    // wipes the stored token and user JSON.
                    SessionManager.setUserId(null);
                    mainActivity.getComModel().showWindow.setValue(Boolean.FALSE);
                    FloatWindowBuilder gamePopup = mainActivity.gamePopup;
                    if (gamePopup != null) {
                        gamePopup.dismiss();
                    }
                    FloatWindowBuilder exitPopup = mainActivity.exitPopup;
                    if (exitPopup != null) {
                        exitPopup.dismiss();
                    }
                    Prefs.clearToken(null);
                    Prefs.getInstance().put("JSON_USER", null);
                    // postValue clears the role later on the main thread, while user is cleared
                    // immediately.
                    mainActivity.getComModel().currentRole.postValue(null);
                    mainActivity.getComModel().user = null;
                    // Trims openedGames and then gameTabs down to their first entry; for example,
                    // 3 games means two removeLast calls. Both lists need at least one entry,
                    // because get(0) below throws on an empty list.
                    while(mainActivity.getComModel().openedGames.size() > 1){
                        CollectionsKt.removeLast(mainActivity.getComModel().openedGames);
                    }
                    while(mainActivity.gameTabs.size() > 1){
                        CollectionsKt.removeLast(mainActivity.gameTabs);
                    }
                    PagerAdapter pagerAdapter = mainActivity.pagerAdapter;
                    if (pagerAdapter != null) {
                        // notifyDataSetChanged makes the pager query page positions again after
                        // the removals, before the first game becomes current.
                        pagerAdapter.notifyDataSetChanged();
                    }
                    mainActivity.getComModel().currentGame.setValue(mainActivity.getComModel().openedGames.get(0));
                    // The remaining first tab reloads after the stored token and user have been
                    // cleared.
                    mainActivity.gameTabs.get(0).getWebView().reload();
                    break;
                }
            case 10:
                {
                    MainActivity mainActivity = activity;
                    Boolean showSide = (Boolean) value;
                    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                    Intrinsics.checkNotNullExpressionValue(showSide, "it");
                    // Keeps the two popups opposite: true shows sidePopup and dismisses gamePopup,
                    // false does the reverse, and a popup that does not exist is skipped.
                    if (showSide) {
                        FloatWindowBuilder sidePopup = mainActivity.sidePopup;
                        if (sidePopup != null) {
                            sidePopup.show();
                        }
                        FloatWindowBuilder gamePopup = mainActivity.gamePopup;
                        if (gamePopup != null) {
                            gamePopup.dismiss();
                        }
                    } else {
                        FloatWindowBuilder sidePopup = mainActivity.sidePopup;
                        if (sidePopup != null) {
                            sidePopup.dismiss();
                        }
                        FloatWindowBuilder gamePopup = mainActivity.gamePopup;
                        if (gamePopup != null) {
                            gamePopup.show();
                        }
                    }
                    break;
                }
            case 11:
                {
                    MainActivity mainActivity = activity;
                    Integer type = (Integer) value;

                    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                    // The type is saved under QUICK_GAME_TYPE. quickGameVisible becomes true only
                    // for 1; null or any other number posts false.
                    Prefs.getInstance().putInt("QUICK_GAME_TYPE", type);
                    MutableLiveData visible = mainActivity.getComModel().quickGameVisible;
                    visible.postValue(type != null && type.intValue() == 1);
                    break;
                }
            case 12:
                {
                    MainActivity mainActivity = activity;
                    Integer type = (Integer) value;
                    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                    // Follows the same rule under TASK_SHOW_TYPE: taskVisible is true only when
                    // the type is 1.
                    Prefs.getInstance().putInt("TASK_SHOW_TYPE", type);
                    MutableLiveData visible = mainActivity.getComModel().taskVisible;
                    visible.postValue(type != null && type.intValue() == 1);
                    break;
                }
            default:
                {
                    MainActivity mainActivity = activity;
                    Boolean expanded = (Boolean) value;
                    Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                    Intrinsics.checkNotNullExpressionValue(expanded, "it");
                    // When expanded, the popup spans the full screen width and height. When
                    // collapsed, width is 30% of the screen width and height is 55% of that, both
                    // taken from the width; a 1080 px wide screen gives 324 by 178 px.
                    if (expanded) {
                        FloatWindowBuilder popup = mainActivity.sidePopup;
                        if (popup != null) {
                            // Expanded mode centres the popup vertically, enables dragging and
                            // sizes it to the full screen width and height.
                            View button = popup.contentView;
                            popup.setGravity(Gravity.CENTER_VERTICAL);
                            button.setEnabled(true);
                            popup.setEdgeHandler(new FloatingEdgeHandler());
                        }

                        FloatWindowBuilder sidePopup = mainActivity.sidePopup;
                        if (sidePopup != null) {
                            sidePopup.setWidth(ScreenUtils.getScreenWidth());
                        }

                        sidePopup = mainActivity.sidePopup;
                        if (sidePopup == null) {
                            break;
                        }

                        sidePopup.setHeight(ScreenUtils.getScreenHeight());
                    } else {
                        FloatWindowBuilder popup = mainActivity.sidePopup;
                        if (popup != null) {
                            popup.setEdgeHandler(new FloatingEdgeHandler());
                        }

                        FloatWindowBuilder sidePopup = mainActivity.sidePopup;
                        if (sidePopup != null) {
                            sidePopup.setWidth((int) (ScreenUtils.getScreenWidth() * 0.3));
                        }

                        sidePopup = mainActivity.sidePopup;
                        if (sidePopup == null) {
                            break;
                        }

                        sidePopup.setHeight((int) (ScreenUtils.getScreenWidth() * 0.3 * 0.55));
                    }
                }
        }
    }
}
