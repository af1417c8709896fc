/*
 * Shared state for the game screens: nearly every field is a LiveData that one part of the UI
 * posts to and another observes. Alongside these sit a plain list of opened games, the current
 * user and a role-id cache. A main-looper Handler re-posts a Runnable every 180 seconds, and each
 * run pushes every cached role id through message until onCleared stops it. openGame enforces the
 * opened-game limit, then posts either the game itself to addGame or, for a game already open, a
 * Gson-made copy with a numbered id suffix. Many later fields are not new objects but aliases of
 * earlier ones, so one value reaches observers under several names.
 */
package app.game;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.GsonUtils;
import com.raltelin.shahe.model.AppVersion;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.Role;
import com.raltelin.shahe.model.User;

import app.capture.PermissionHelper;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 自定义游戏ViewModel类
 */
public final class GameViewModel extends ViewModel {

    // LiveData 字段
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * A plain field, not LiveData, so assigning it notifies no observer; getLoginToken reads it
     * and returns null while it is null.
     */
    public User user;
    // 记录角色信息
    public final LinkedHashMap<String, Integer> roleCache = new LinkedHashMap<>();
    /**
     * The suffix counter for same-account clones; openGame increments it after each clone, so
     * successive clones get distinct ids.
     */
    public int cloneCount;
    public final MutableLiveData<String> message = new MutableLiveData<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<String> notice = new MutableLiveData<>();

    public final MutableLiveData<Integer> pageState = new MutableLiveData<>();
    public final MutableLiveData<String> hint = new MutableLiveData<>();


    // 已打开的游戏列表
    public final ArrayList<Game> openedGames = new ArrayList();
    // 当前游戏
    public final MutableLiveData<Game> currentGame = new MutableLiveData<>();
    // 当前游戏角色信息
    public MutableLiveData<Role> currentRole = new MutableLiveData<>();
    public MutableLiveData<Integer> gameLimit = new MutableLiveData<>();
    public final MutableLiveData<Game> switchGame = new MutableLiveData<>();
    /**
     * Two later fields are aliases of existing objects: showWindow is this model's loading object
     * and panelVisible is this errorMessage object, so a value posted under either name reaches
     * observers of both.
     */
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    // 是否显示浮窗面板
    public final MutableLiveData<Boolean> showWindow = loading;
    public final MutableLiveData<Boolean> showFloat = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showRecord = new MutableLiveData<>();

    // 启动游戏
    public final MutableLiveData<Game> addGame = new MutableLiveData<>();
    public final MutableLiveData<Game> removeGame = new MutableLiveData<>();
    public final MutableLiveData<Game> refreshGame = new MutableLiveData<>();

    public MutableLiveData<Game> selectedGame = new MutableLiveData<>();

    public final MutableLiveData<Integer> loadingProgress = new MutableLiveData<>();
    public final MutableLiveData<Integer> loadingState = new MutableLiveData<>();
    public final MutableLiveData<Integer> menuPosition = new MutableLiveData<>();
    public final MutableLiveData<Integer> pageIndex = new MutableLiveData<>();
    public final MutableLiveData<Integer> rotation = new MutableLiveData<>();
    public final MutableLiveData<Integer> recordSeconds = new MutableLiveData<>();
    public final MutableLiveData<Integer> screenWidth = new MutableLiveData<>();
    public final MutableLiveData<Integer> screenHeight = new MutableLiveData<>();
    public final MutableLiveData<Integer> topMargin = new MutableLiveData<>();
    public final MutableLiveData<Integer> bottomMargin = new MutableLiveData<>();
    // 任务展示 状态
    public final MutableLiveData<Boolean> taskVisible = new MutableLiveData<>();

    public final MutableLiveData<Boolean> quickGameVisible = new MutableLiveData<>();
    public final MutableLiveData<AppVersion> appVersion = new MutableLiveData<>();
    public final MutableLiveData<Boolean> updateRequired = new MutableLiveData<>();
    public final MutableLiveData<Boolean> forceUpdate = new MutableLiveData<>();
    public final MutableLiveData<Boolean> logcatVisible = new MutableLiveData<>();
    /**
     * Starts at 8, so an observer added before any post is handed 8 at once instead of waiting for
     * a first value.
     */
    public MutableLiveData<Integer> maxOpenGames = new MutableLiveData<>(8);
    public final MutableLiveData<Integer> gameSlots = new MutableLiveData<>(8);
    public final MutableLiveData<String> tabIndex = new MutableLiveData<>();
    public final MutableLiveData<String> lastTabIndex = new MutableLiveData<>();
    public final MutableLiveData<Boolean> agreementSigned = new MutableLiveData<>();



    public final MutableLiveData<Boolean> wifiOnly = new MutableLiveData<>();

    public final MutableLiveData<Boolean> hasNetwork = new MutableLiveData<>();
    public final MutableLiveData<Boolean> logVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> pendingRefresh = new MutableLiveData<>(false);
    // 主界面: 侧边面板就绪状态(0 空闲, 1 就绪), 悬浮球可见, 抽屉可见性, 退出登录 (面板 loginOut), 推广页参数 (面板 shareGame)
    public final MutableLiveData<Integer> readyState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> ballVisible = new MutableLiveData<>();
    public final MutableLiveData<Integer> drawerVisibility = new MutableLiveData<>();
    /**
     * Aliases of existing objects follow: userState is screenHeight, so an Integer posted under
     * one name reaches the observers of the other.
     */
    public final MutableLiveData<Integer> userState = screenHeight;
    public final MutableLiveData<String> panelVisible = errorMessage;
    // 录屏进行中
    public final MutableLiveData<Boolean> captureRunning = new MutableLiveData<>();
    // 侧边面板: 快速切换状态, 登录加载完成 (面板 loginLoadComplete, 随后发送游戏列表)
    public final MutableLiveData<Integer> quickChangeState = new MutableLiveData<>();
    /**
     * loginLoaded, loggedIn and resultReady are all the wifiOnly object, so a Boolean posted under
     * any of the four names reaches every observer of each.
     */
    public final MutableLiveData<Boolean> loginLoaded = wifiOnly;
    public final MutableLiveData<Boolean> loggedIn = wifiOnly;

    // 游戏页: 登录中, 用户信息错误, 加载错误, 等待面板登录的结果; 打开面板 (登录结果到达, 设置弹窗取消); 游戏已关闭
    public final MutableLiveData<Boolean> loggingIn = new MutableLiveData<>();
    public final MutableLiveData<Boolean> userInfoError = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingError = new MutableLiveData<>();
    public final MutableLiveData<Boolean> resultReady = wifiOnly;
    /**
     * gameStarted and closeRequest are both forceUpdate, and progressVisibility below is
     * loadingState.
     */
    public final MutableLiveData<Boolean> gameStarted = forceUpdate;
    public final MutableLiveData<Boolean> closeRequest = forceUpdate;
    public final MutableLiveData<Boolean> gameClosed = new MutableLiveData<>();
    // 面板加载层的可见性
    public final MutableLiveData<Integer> progressVisibility = loadingState;
    // 游戏要求登录 (面板收到用户信息), 游戏账号信息 (base64 json, 面板 gameUserLoginOut)
    public final MutableLiveData<String> gameKeyEvent = tabIndex;
    /**
     * gameKeyEvent is tabIndex and accountInfo is lastTabIndex, so the tab index streams and these
     * account streams share observers.
     */
    public final MutableLiveData<String> accountInfo = lastTabIndex;
    /**
     * roleData takes the object currentRole holds at construction; because currentRole is not
     * final, reassigning it later leaves roleData pointing at the old object.
     */
    public final MutableLiveData<Role> roleData = currentRole;

    // 在线时长: 每 180 秒发出每个已记录角色的 id, 该角色所在的游戏页上报游戏时长与在线
    private final Handler roleTimer = new Handler(Looper.getMainLooper());
    private final Runnable roleTick = new Runnable() {
        @Override
        public void run() {
            // Iterates over a copy of the keys because setValue dispatches to active observers
            // synchronously, and an observer that edits roleCache would otherwise break the loop
            // with a ConcurrentModificationException. Ids go out in the map's insertion order.
            // With two cached ids, active observers see two values in a row, while an observer
            // that becomes active later gets only the last one.
            for (String roleId : new ArrayList<>(roleCache.keySet())) {
                message.setValue(roleId);
            }
            // Re-posting itself turns this into a repeating 180-second tick on the main thread,
            // where setValue is allowed.
            roleTimer.postDelayed(this, 180_000L);
        }
    };

    public GameViewModel() {
        // The first tick comes 180 seconds after construction, not immediately.
        roleTimer.postDelayed(roleTick, 180_000L);
    }

    @Override
    protected void onCleared() {
        // Without this the main looper would keep the Runnable alive, and through it this model,
        // so it would keep ticking after the model is cleared.
        roleTimer.removeCallbacks(roleTick);
    }

    /** The box token of the user that the side panel saved; null until someone logs in. */
    public String getLoginToken() {
        // Returns the token of the stored User object, so the result changes only when user is
        // reassigned.
        return user != null ? user.getToken() : null;
    }

    /**
     * Starts a game known only by its id: the addGame observer switches to its open tab, or loads
     * it by id.
     */
    public void launchGame(Game game) {
        // postValue hands the value over to the main thread; if two games are posted before it
        // runs, observers see only the second.
        addGame.postValue(game);
    }

    public void openGame(Game game) {
        // An exact check on this model's own list: with 3 opened games a toast is shown and
        // nothing is posted.
        if (openedGames.size() == 3) {
            ToastUtil.show("最多开启3个游戏");
            return;
        }
        // The duplicate check searches the openedGames of the model that
        // PermissionHelper.getComModel() returns, and matches entries through Game's equals.
        int index = PermissionHelper.getComModel().openedGames.indexOf(game);
        if (index >= 0) {
            // An already-open game whose source is "1" is not cloned, and the call ends with
            // nothing posted.
            if (game.getSource().equals("1")) return;
            // 同帐号多开 创建新的游戏对象
            String json = GsonUtils.toJson(PermissionHelper.getComModel().openedGames.get(index));
            Game fakeGame = GsonUtils.fromJson(json, Game.class);
            fakeGame.setFakeGameId(game.getGameId() + "_" + cloneCount);
            fakeGame.setGameId(fakeGame.getGameId() + "_" + cloneCount);
            cloneCount++;
            addGame.postValue(fakeGame);
        } else {
            addGame.postValue(game);
        }
    }
}
