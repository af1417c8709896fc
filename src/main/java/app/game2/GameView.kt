/*
 * Shows a game page in a WebView with a loading screen, and acts as its own LifecycleOwner, moved
 * between states by window attach, detach and visibility changes. loadGame either downloads the
 * game zip with a resumable Range request, reporting progress through gameLoading, or goes
 * straight to loadGameUrl, which ticks a loading timer while a background task prepares the page.
 * The page calls back through JsBridge on a non-UI thread, so those methods hand work to the
 * view's handler or post LiveData values. Login state, the current role, the order and the payment
 * polling fields (payTimer, waitDialog, queryCount) are shared between the bridge, the handlers
 * and the scheduled tasks.
 */
package app.game2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import com.cqzj.tksb.R
import com.google.gson.Gson
import com.raltelin.shahe.base.glide.GlideApp
import com.raltelin.shahe.base.nets.BoxParameter
import com.raltelin.shahe.base.util.RxLifecycleUtils
import com.raltelin.shahe.model.Game
import com.raltelin.shahe.model.GameLoading
import com.raltelin.shahe.model.GamePayInfo
import com.raltelin.shahe.model.GameZipInfo
import com.raltelin.shahe.model.OrderInfo
import com.raltelin.shahe.model.Role
import com.raltelin.shahe.model.SmallAccount
import com.raltelin.shahe.tool.baseokhttp.HttpRequest
import app.binding.LoadingBinding
import app.game.GameViewModel
import app.popup.PayTypeDialog
import app.floatwindow.ViewObserver
import app.base.activity.BaseDialog
import popupbase.AppDialog
import dialogkit.DialogKit
import download.DownloadCall as DownloadCallback
import download.DownloadListener
import download.HttpClientHolder as ResourceDownloader
import app.task.WaitDialogTask
import files.AtlasStreamHolder
import storage.Prefs
import session.SessionManager
import toast.ToastUtil
import storage.CachePaths as PathConfig
import analytics.BoxBridge
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import okhttp3.Request
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import schedulers.AndroidSchedulers
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils

@SuppressLint("ViewConstructor")
class GameView(context: Context, @JvmField val game: Game, @JvmField val comModel: GameViewModel) : LinearLayout(context), LifecycleOwner {
    @JvmField var dialog: AppDialog? = null
    @JvmField var payDialog: AppDialog? = null
    /**
     * Created only by getResult and cleared by stopQueryOrder, so a non-null value means payment
     * polling is running.
     */
    var payTimer: ScheduledExecutorService? = null
    @JvmField var waitDialog: BaseDialog? = null
    var gamePayInfo: GamePayInfo? = null
    @JvmField var role: Role? = null
    @JvmField var account: SmallAccount? = null
    /**
     * Assigned outside this class; isSimulator disposes it, so a bridge call before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var loadingDisposable: Disposable
    @JvmField var cache: FileLruCache? = FileLruCache()
    @JvmField var loadComplete: Boolean = false
    /**
     * Built on first access, not when the view is constructed.
     */
    val webView: WebView by lazy { WebView(getContext()) }
    @JvmField var lastUrl = ""
    private val initRole = HashSet<String>()
    @JvmField var resDownLoadingSet: HashSet<String> = HashSet<String>()
    var downPath: String = PathConfig.getGameDir()
    @JvmField var resPath = "${PathConfig.rootDir}publicRes${File.separator}"
    /**
     * attachToParent is true, so the inflated layout becomes a child of this LinearLayout; it must
     * be declared above the first init block, which reads binding.loadingBg, because initializers
     * run in declaration order.
     */
    @JvmField val binding: LoadingBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.game_layout, this, true)
    /**
     * Starts in INITIALIZED; onAttachedToWindow and the visibility callbacks move it on.
     */
    var lifecycleRegistry = LifecycleRegistry(this)
    @JvmField val loading = MutableLiveData<Boolean>(false)
    @JvmField val gameLoading: MutableLiveData<GameLoading> = MutableLiveData(GameLoading())
    @JvmField var isFirstUserInfo = true
    var firstLoad = true
    /**
     * File suffixes filled in by the init block below.
     */
    @JvmField var resourceRequestInterceptType = HashSet<String>()
    @JvmField var orderInfo = OrderInfo()
    /**
     * Remaining order queries: each message 80002 spends one, so from 10 ten POSTs go out and the
     * eleventh message calls stopQueryOrder.
     */
    var queryCount = 10
    @JvmField var gameId: String = ""
    var roleGameId: String = ""
    @JvmField var gameKey: String = ""
    @JvmField var storageDir: String = ""
    @JvmField var pageLoaded: Boolean = false
    @JvmField var isActive: Boolean = false

    init {
        isClickable = true//拦截其他点击事件，不允许继续传递
        // Shows the game's launch image behind the loading UI, falling back to box_loading_bg if
        // it fails to load.
        GlideApp.with(getContext())
            .load(game.launchImage)
            .error(R.drawable.box_loading_bg)
            .into(binding.loadingBg)
        //参数与默认资源请求方式
        resourceRequestInterceptType.run {
            add(".js")
            add(".css")
            add(".txt")
            add(".html")
            add("test.json")
        }
    }

    /**
     * Bound to the main looper, so it can be posted to from network threads whether or not the
     * view is attached.
     */
    @JvmField val mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            //查询支付结果
            if (msg.what == 80002) {
                if (queryCount == 0) {
                    stopQueryOrder()
                } else {
                    // The wait dialog is scheduled only when none is showing, 300 ms later, with a
                    // task that cancels the query.
                    if (waitDialog == null) {
                        val cancelTask = CancelQueryTask(this@GameView, 0)
                        this@GameView.postDelayed(
                            WaitDialogTask(this@GameView, "取消查询", cancelTask, "正在查询支付状态", 1), 300L
                        )
                    }
                    // Decremented before the POST, so the countdown moves even if the request
                    // fails.
                    queryCount--
                    HttpRequest.POST(this@GameView.context, BoxParameter.POST_TYPE.BOX_QUERY_ORDER, BoxParameter.queryOrder(gamePayInfo?.orderNumber), RechargeSuccessListener())
                }
            }
        }
    }

    /**
     * Runs after mainHandler exists; the casts throw ClassCastException if the view was built with
     * a context that is not an AppCompatActivity.
     */
    init {
        comModel.message.observe(getContext() as AppCompatActivity, LiveDataObserver(this, 0))
        comModel.notice.observe((getContext() as AppCompatActivity), ViewObserver(this, 6))
    }

    /**
     * Toggled by appLogin: the first call only flips it to false, the next flips it back and does
     * the login work, so every second call acts.
     */
    var skipInitLogin = true

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * 下载游戏资源包
     */
    fun downloadGameZip(game: Game, url: String, zipInfo: GameZipInfo) {
        val downloader = ResourceDownloader(object : DownloadListener {
            override fun onDownloadFailed(id: String, e: Exception) {
                //404 时重新加载
                if ("404" == e.message) {
                    // A fresh main-thread Handler posts GameLaunchTask with no delay.
                    Handler(Looper.getMainLooper()).postDelayed(GameLaunchTask(this@GameView, url, 0), 0L)
                } else {
                    mainHandler.post(PlaceholderTask.FAILED_TASK)
                    val value = gameLoading.value
                    value?.message = "资源下载失败，点击重试"
                    gameLoading.postValue(value)
                }
            }

            override fun onDownloadComplete(id: String, file: File) {
                // The zip is marked complete before the unzip runnable is posted to the main
                // thread.
                zipInfo.downComplete()
                gameLoading.postValue(GameLoading.downComplete())
                mainHandler.post(GameZipRunnable(this@GameView, game, url, zipInfo))
            }

            override fun onDownloadProgress(id: String, maxValue: Long, value: Long, duration: Long) {
                val loading = GameLoading.downIng(value, maxValue, duration)
                // Keeps the byte count on zipInfo so a later download can resume from it.
                zipInfo.changeCru(value, maxValue)
                gameLoading.postValue(loading)
            }
        })
        // 缓存下载路径转为文件对象
        val cacheFile = File(zipInfo.path)
        // 确保目录存在
        if (cacheFile.parentFile != null && !cacheFile.parentFile.exists()) {
            cacheFile.parentFile.mkdirs()
        }
        //断点续传的起始位置
        val resumeFrom = if (zipInfo.cru > 0L) {
            // With total 1000: cru 1000 resumes at 999 so the server still returns a byte, cru 400
            // resumes at 400, and cru 1200 or 0 restarts from 0.
            if (zipInfo.cru == zipInfo.total) zipInfo.cru - 1L
            else if (zipInfo.cru < zipInfo.total) zipInfo.cru
            else 0L
        } else {
            0L
        }
        val builder = Request.Builder()
        // Open-ended range, for example "bytes=400-", asks for everything from that offset.
        builder.addHeader("Range", "bytes=$resumeFrom-")
        builder.url(zipInfo.downUrl)
        val request = builder.build()
        //启动下载
        val call = ResourceDownloader.client.newCall(request)
        // The Call is kept on the downloader alongside its listener.
        downloader.call = call
        // Asynchronous; callbacks arrive on OkHttp threads, which is why the listener uses
        // postValue and mainHandler.
        call.enqueue(DownloadCallback(downloader, zipInfo, cacheFile))
    }

    /**
     * 上传账号信息
     */
    fun uploadAccount() {
        // Does nothing when no account is set; the account's gameId is replaced with roleGameId
        // before it is encoded.
        account?.let {
            it.gameId = roleGameId
            comModel.accountInfo.postValue(AtlasStreamHolder.encode(GsonUtils.toJson(it)))
        }
    }

    /**
     * Unlike sendUserId, also stores the account and stamps it with the game's id before telling
     * the page.
     */
    fun initData(userInfo: SmallAccount) {
        this.account = userInfo
        userInfo.gameId = game.gameId
        onLoginComplete()
        comModel.loggingIn.postValue(false)
        loadUrl("javascript:receiveUserInfo('${userInfo.id}')")
        SessionManager.setUserId(userInfo.id)
        // The analytics login event is sent only when Prefs reports authorization.
        if (Prefs.getInstance().isAuthorized()) {
            BoxBridge.onUserLogin()
        }
    }

    fun sendUserId(userId: String) {
        onLoginComplete()
        comModel.loggingIn.postValue(false)
        LogUtils.d("sendUserInfo('$userId')")
        loadUrl("javascript:receiveUserInfo('$userId')")
        SessionManager.setUserId(userId)
        if (Prefs.getInstance().isAuthorized()) {
            BoxBridge.onUserLogin()
        }
    }

    fun loadGameUrl(url: String, zipInfo: GameZipInfo) {
        // Emits every LOADING_TICK_MS until the lifecycle binding ends it; the subscription is
        // handed to GameUrlCallback.
        val loadingTask = Observable.interval(LOADING_TICK_MS, TimeUnit.MILLISECONDS).`as`(RxLifecycleUtils.bindLifecycle<Long>(this)).subscribe(GameLoadingCallback(this, 1))
        val source = Observable.just(1)
        val subscribed = source.subscribeOn(Schedulers.io())
        // GameActionTask runs on an io thread; GameUrlCallback then receives its result on the
        // main thread.
        val mapped = subscribed.map(GameActionTask(this, zipInfo, 0))
        mapped.observeOn(AndroidSchedulers.mainThread()).`as`(RxLifecycleUtils.bindLifecycle<Any>(this)).subscribe(GameUrlCallback(loadingTask, url, this))
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // INVISIBLE and GONE both step the lifecycle down through pause and stop, and VISIBLE
        // steps it back up through start and resume.
        if (visibility != View.VISIBLE) {
            if (visibility == View.INVISIBLE || visibility == View.GONE) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                LogUtils.d("show:$roleGameId-否")
            }
        } else {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            LogUtils.d("show:$roleGameId-是")
        }
    }

    private fun getResult() {
        // Starts only once; the first run is 20 seconds out, then each run follows 5 seconds after
        // the previous one ends.
        if (payTimer == null) {
            val threadCount = 4
            payTimer = Executors.newScheduledThreadPool(threadCount)
            payTimer?.scheduleWithFixedDelay(GameWebTask(this, 0), 20L, 5L, TimeUnit.SECONDS)
        }
    }

    fun pollLogin() {
        showLoadingMessage("加载登录")
        // An IntRef lets DownloadCheckTask change the shared count from its pool thread.
        val counter = Ref.IntRef()
        counter.element = 5
        // This pool is not stored in a field; DownloadCheckTask receives it together with a counter
        // starting at 5, and runs first at once and then every second.
        val threadPool = Executors.newScheduledThreadPool(4)
        threadPool.scheduleWithFixedDelay(DownloadCheckTask(counter, this, threadPool), 0L, 1L, TimeUnit.SECONDS)
    }

    fun onLoginComplete() {
        handler.post(PayFlowTask(this, 0))
    }

    fun loadGame(gameId: String, url: String) {
        val zipInfo = GameZipInfo.getGameZipInfo(gameId, url)
        // For example, an indexapp.html URL whose zip is neither unzipped nor fully downloaded is
        // downloaded first; any other URL loads at once.
        if (!zipInfo.isUnZip && url.contains("indexapp.html") && !zipInfo.isDownLoadComplete) {
            downloadGameZip(game, url, zipInfo)
        } else {
            loadGameUrl(url, zipInfo)
        }
    }

    fun stopQueryOrder() {
        queryCount = 0
        waitDialog?.dismiss()
        waitDialog = null
        // shutdown stops future runs but lets a running task finish.
        payTimer?.shutdown()
        payTimer = null
        ToastUtil.show("未查询到支付结果")
    }

    fun showLoadingMessage(msg: String) {
        handler.post(MainUiTask(this, msg, 0))
    }

    fun hideLoadingMessage() {
        handler.post(PayFlowTask(this, 0))
    }

    // Closes this game through the app's exit-game route.
    fun closeGame() {
        comModel.refreshGame.postValue(game)
    }

    /**
     * A null argument is loaded as the text "null".
     */
    fun loadUrl(url: String?) {
        webView.loadUrl(url.toString())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    companion object {
        /**
         * Period of the loading ticker in loadGameUrl.
         */
        const val LOADING_TICK_MS = 100L

        @JvmStatic
        fun queryResult(view: GameView) {
            view.getResult()
        }

        @JvmStatic
        fun refreshToken(view: GameView) {
            view.showLoadingMessage("加载登录")
            // Requests a token refresh for this game's id; LoginListener handles the response.
            HttpRequest.POST(view.context, BoxParameter.POST_TYPE.BOX_BM_TOKEN_REFRESH, BoxParameter.bmRefreshToken(view.gameId), LoginListener(view))
        }

        // Retries the login after a failed token refresh.
        @JvmStatic
        fun retryLoad(view: GameView) {
            refreshToken(view)
        }
    }

    //网页调用的桥接对象
    inner class JsBridge {
        @JavascriptInterface
        fun appLogin(s: String?) {
            comModel.loggingIn.postValue(true)
            if (skipInitLogin) {
                skipInitLogin = false
                return
            }
            skipInitLogin = true
            // Without a login token the view polls for one; otherwise GameWebTask 2 runs on the UI
            // thread.
            if (comModel.loginToken == null) {
                showLoadingMessage("加载登录")
                pollLogin()
            } else {
                handler.post(GameWebTask(this@GameView, 2))
            }
        }

        @JavascriptInterface
        fun isSimulator(data: String) {
            loadingDisposable.dispose()//模拟器执行后完成loading
            // Progress is pushed to 100 before GameWebTask 1 runs 500 ms later.
            gameLoading.postValue(GameLoading.loadIng(100))
            handler.postDelayed(GameWebTask(this@GameView, 1), 500L)
        }

        @JavascriptInterface
        fun loadingComplete(result: String?) {
            // Set before the task is posted, so code running on the UI thread already sees the
            // load as complete.
            loadComplete = true
            handler.post(GameWebTask(this@GameView, 3))
            // PayFlowTask 4 runs on every load except the first one.
            if (!firstLoad) {
                handler.post(PayFlowTask(this@GameView, 4))
            }
        }

        @JavascriptInterface
        fun onUserInfoError(data: String?) {
            comModel.userInfoError.postValue(true)
            comModel.loadingError.postValue(true)
        }

        @JavascriptInterface
        fun openPay(data: String) {
            // Replaces the whole order from the page's JSON; gameId and payWayId are then
            // overwritten from this view.
            orderInfo = Gson().fromJson(data, OrderInfo::class.java)
            orderInfo.gameId = gameId
            // Looks up a string resource named "platform" by name at runtime.
            orderInfo.payWayId = StringUtils.getString(Utils.getApp().resources.getIdentifier("platform", "string", Utils.getApp().packageName))
            LogUtils.d("orderInfo:${GsonUtils.getGson().toJson(orderInfo)}")
            val builder = DialogKit.Builder(this@GameView.context)
            val info = builder.popupInfo
            // The payment dialog can be closed only from inside it, not by outside touches or
            // Back.
            info.isDismissOnTouchOutside = false
            info.isDismissOnBackPressed = false
            val payTypeDialog = PayTypeDialog(this@GameView.context, orderInfo)
            payTypeDialog.listener = GameLoadingCallback(this@GameView, 2)
            builder.attach(payTypeDialog)
            payDialog = payTypeDialog.show()
        }

        /**
         * 角色信息传递
         *
         * @param data 角色信息json
         */
        @JavascriptInterface
        fun uploadRoleInfo(data: String) {
            LogUtils.d("uploadRoleInfo:$data")
            // Role is reassigned on every call, so it holds the most recent data sent by the page.
            role = GsonUtils.fromJson(data, Role::class.java)
            if (role != null) {
                if (isFirstUserInfo) {
                    val roleId: String = role!!.roleId
                    // While isFirstUserInfo is true, the role id is recorded in roleCache with 0.
                    comModel.roleCache[roleId] = 0
                }
                val now = System.currentTimeMillis()
                //10秒内不重复发送
                val complete = (now - Prefs.getInstance().getLong("SEND_ROLE")) < 10000L
                if (!complete) {
                    handler.post(PayFlowTask(this@GameView, 3))
                    Prefs.getInstance().putLong("SEND_ROLE", now)
                } else {
                    LogUtils.d("role/太快了")
                }
            }
        }

        @JavascriptInterface
        fun getGameId(result: String?): String {
            // Returned straight to the calling script instead of being posted.
            return gameId
        }

        /**
         * 返回登陆场景
         */
        @JavascriptInterface
        fun intoLoginScene(data: String) {
            handler.post(PayFlowTask(this@GameView, 2))
        }

        @JavascriptInterface
        fun openDeal(data: String) {
            handler.post(NoOpRunnable.INSTANCE)
        }
    }
}
