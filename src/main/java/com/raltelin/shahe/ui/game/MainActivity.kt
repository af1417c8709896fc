/*
 * Hosts a game box: it shows a splash, fetches the user agreement, starts the tracking SDKs once
 * the agreement is accepted, checks for app and script updates, and then wires the UI to
 * GameViewModel through LiveData observers. Startup is a chain of network callbacks: onCreate
 * calls requestAgreement, whose success path calls initSdks, which ends by posting the version
 * request. checkJsVersion runs init either when no script update is needed or when its request
 * fails. After init, games are opened with addGame, which appends in step to comModel.openedGames
 * and gameTabs, the two lists the pager adapter reads. Delayed work runs on mainHandler, and the
 * process is ended when the activity is destroyed.
 */
package com.raltelin.shahe.ui.game

import adapter.GameAdapter
import analytics.BoxBridge
import analytics.PageInfoHelper
import analytics.PageSession
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import applog.AppLogConfig
import session.SessionManager
import app.binding.MainBinding
import storage.CachePaths
import app.capture.PermissionHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.cqzj.tksb.R
import com.gyf.immersionbar.NotchUtils
import com.raltelin.shahe.base.glide.ScreenCapturePermissionHandler
import com.raltelin.shahe.base.nets.BoxBeanResponseListener
import com.raltelin.shahe.base.nets.BoxParameter
import com.raltelin.shahe.base.ui.BaseActivity
import com.raltelin.shahe.model.AppVersion
import com.raltelin.shahe.model.Game
import com.raltelin.shahe.model.GameAgreement
import com.raltelin.shahe.model.GameJsVersion
import com.raltelin.shahe.tool.baseokhttp.HttpRequest
import com.raltelin.shahe.tool.baseokhttp.util.Parameter
import popupbase.AppDialog
import dialogkit.DialogKit
import widget.drag.FloatingEdgeHandler
import widget.drag.EdgeDragHelper
import endpoint.Endpoints
import app.report.FloatWindowBuilder
import floating.PopupClickListener
import app.report.TimeTickRunnable
import app.floatwindow.BoxWebView
import app.floatwindow.LogView
import app.game.GameViewModel
import app.game.MessageResponseListener
import app.game.GameActionTask
import app.game.GameIconCache
import app.game.GameListClickListener
import app.game.VersionCheckListener
import app.game.GameWebPagerAdapter
import app.game.ScriptDownloadListener
import app.game.MainActivityEventObserver
import app.game.MainActivityObserver
import app.game.MainGameObserver
import app.game.SplashAnimationListener
import app.game2.GameLaunchTask
import app.game2.GameView
import app.game2.MainUiTask
import app.game2.MultiCallback
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import install.InstallConfig
import install.InstallState
import installdata.InstallData
import installsdk.InstallAdapter
import event.AnalyticsEvent
import common.tracking.EventTracker
import kslog.PageTimer
import ksutil.KsDeviceHelper
import app.popup.AgreementDialog
import app.popup.ExitDialog
import app.popup.MediaPreviewDialog
import app.popup.MessageDialog
import app.popup.UpdateDialog
import app.popup.UrlClickSpan
import app.popup.ViewClickDispatcher
import presets.DialogPresets
import files.AtlasStreamHolder
import storage.Prefs
import tracking.ActivityRegistry
import app.analytics.Logger
import tracking.ManifestReader
import tracking.OpenInstallHolder
import widget.LogcatPopupView
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.system.exitProcess

/**
 * Holds the popups and dialogs it opens in nullable fields, so later calls can dismiss or reshow
 * them. Many helper classes take this activity as a constructor argument and reach back into these
 * public fields.
 */
class MainActivity : BaseActivity() {

    /**
     * Bound in onCreate from the first child of the content view, so it must not be read before
     * onCreate has run.
     */
    lateinit var mBinding: MainBinding
    /**
     * Obtained from ViewModelProvider in onCreate. The same instance is also handed to
     * PermissionHelper, because the provider returns one instance per activity for a given class.
     */
    lateinit var comModel: GameViewModel
    @JvmField var pagerAdapter: GameWebPagerAdapter? = null
    @JvmField var gameAdapter: GameAdapter? = null
    /**
     * Keeps the last dialog returned by show(), from the update, exit and agreement-preview paths,
     * so other code can reach the one on screen. Each new show overwrites it.
     */
    @JvmField var dialog: AppDialog? = null
    var logcatPopup: FloatWindowBuilder<*>? = null
    var logPopup: FloatWindowBuilder<*>? = null
    /**
     * Dismissed in onDestroy together with gamePopup. It is assigned outside this class.
     */
    @JvmField var exitPopup: FloatWindowBuilder<*>? = null
    /**
     * Side window built in init. onResume checks whether it is showing before it reshows
     * gamePopup.
     */
    @JvmField var sidePopup: FloatWindowBuilder<*>? = null
    /**
     * Floating ball created in addGame, and only for games with show_ball equal to 1. It stays
     * null otherwise.
     */
    @JvmField var gamePopup: FloatWindowBuilder<*>? = null
    @JvmField var extraPopup: FloatWindowBuilder<*>? = null
    @JvmField var taskPopup: FloatWindowBuilder<*>? = null
    /**
     * Inserted as the href of the first link in the agreement HTML built by requestAgreement.
     */
    var agreementUrl = "https://docs.example/user-agreement.html"
    /**
     * Inserted as the href of the second link in the same agreement HTML.
     */
    var privacyPolicyUrl = "https://docs.example/privacy-policy.html"

    /**
     * Bound to the main looper, so each delayed task posted here (launch, tick and intent tasks)
     * runs on the UI thread.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept parallel to comModel.openedGames. addGame appends a tab and its game together, so index
     * i of one list matches index i of the other, and GameWebPagerAdapter is built from both.
     */
    @JvmField val gameTabs = ArrayList<GameView>()
    /**
     * Install callback instance kept on the activity. Its onInstall stores the bind data in Prefs.
     */
    var openInstallCallback = OpenInstallCallback()

    companion object {
        // Starts three SDKs in order (install attribution, AppLog, event dispatcher) and then
        // posts the app-version request. Each SDK is guarded by its own initialized flag, checked
        // under a lock, so a second call leaves already-started SDKs alone. If the install AppKey
        // meta-data is missing or empty, the call throws IllegalArgumentException before any SDK
        // is configured.
        @JvmStatic
        fun initSdks(activity: MainActivity) {
            // ===== OpenInstall SDK =====
            val configBuilder = InstallConfig.Builder()
            val openInstallConfig = InstallConfig(configBuilder)

            val metaData = ManifestReader.getMetaData(activity, "com.openinstall.APP_KEY")
            // A missing meta-data entry, or a failing toString, becomes an empty string, so both
            // cases reach the emptiness check below.
            val appKey = try { metaData?.toString() ?: "" } catch (e: Exception) { "" }
            if (TextUtils.isEmpty(appKey)) {
                throw IllegalArgumentException(
                    "请在AndroidManifest.xml中配置OpenInstall提供的AppKey")
            }

            if (TextUtils.isEmpty(appKey)) {
                throw IllegalArgumentException(
                    "请前往OpenInstall控制台的 “Android集成” -> “Android应用配置” 中获取AppKey")
            }
            Logger.debug("SDK Version : 2.7.0")
            val holder = OpenInstallHolder.INSTANCE
            // Only the application context is stored in the singleton holder, so the holder does
            // not keep this activity alive.
            holder.context = activity.applicationContext.applicationContext
            holder.appKey = appKey
            holder.config = openInstallConfig
            // The activity is registered through a WeakReference, so the registry does not pin it
            // in memory after it is destroyed.
            val ref = WeakReference(activity)
            // Locking on the InstallState class makes the check and the set of initialized atomic,
            // so concurrent callers register at most once.
            synchronized(InstallState::class.java) {
                if (!InstallState.initialized) {
                    ActivityRegistry.getInstance().register(ref)
                    InstallState.initialized = true
                }
            }

            // ===== AppLog SDK =====
            LogUtils.d("setDeviceId:aabbcc")
            // Written before the AppLog config reads Prefs.getDeviceInfo a few lines below.
            Prefs.getInstance().putString("DEVICE_ID", "aabbcc")

            val appLogConfig = AppLogConfig(
                activity.resources.getString(R.string.douyin_appid),
                activity.resources.getString(R.string.douyin_channel))
            appLogConfig.channelType = Endpoints.DEFAULT
            appLogConfig.autoTrack = false
            appLogConfig.encrypt = true
            appLogConfig.debugMode = true
            appLogConfig.deviceId = Prefs.getDeviceInfo()
            appLogConfig.enableAbTest = true
            appLogConfig.enableEventLog = true
            appLogConfig.enableLaunch = true
            appLogConfig.enableSession = true
            appLogConfig.enableCrash = false
            appLogConfig.enableSave = true
            appLogConfig.enableUpload = false

            // Reporting is switched off on the shared instance before init runs.
            val appLog = SessionManager.instance
            appLog.reportEnabled = false

            // init runs only when BoxBridge.ensureNotSet returns false for the current flag. The
            // flag is set inside the same lock, so the next call skips init.
            synchronized(SessionManager::class.java) {
                if (!BoxBridge.ensureNotSet(SessionManager.initialized,
                        "Default AppLog is initialized, please create another instance by `new AppLogInstance()`")) {
                    SessionManager.initialized = true
                    // Sets a default cache name only when the config did not already provide one.
                    if (TextUtils.isEmpty(appLogConfig.cacheName) && !TextUtils.isEmpty("applog_stats")) {
                        appLogConfig.cacheName = "applog_stats"
                    }
                    appLog.init(activity, appLogConfig, activity)
                }
            }
            // Starts the instance and its sender once each. The sender is kicked by sending
            // message 1 to its handler, and the started flags stop a second call from resending
            // it.
            if (!appLog.started) {
                appLog.started = true
                val sender = appLog.sender
                if (!sender.started) {
                    sender.started = true
                    sender.handler.sendEmptyMessage(1)
                }
            }

            // ===== Kuaishou analytics SDK =====
            val appId = activity.resources.getString(R.string.kuaishou_appid)
            val appName = activity.resources.getString(R.string.kuaishou_appName)
            val channel = activity.resources.getString(R.string.kuaishou_channel)

            val ks = EventTracker.INSTANCE.dispatcher
            // Synchronizes on the dispatcher object itself. Its fields and the device helper are
            // filled before ks.init() runs, and only on the first call.
            synchronized(ks) {
                if (!ks.initialized) {
                    ks.initialized = true
                    val appContext = activity.applicationContext
                    ks.context = appContext
                    ks.appId = appId
                    ks.appName = appName
                    ks.channel = channel
                    ks.packageName = appContext.packageName
                    BoxBridge.sdkVersion = "KS_LOG_1.0.13"
                    BoxBridge.debugEnabled = true
                    BoxBridge.enabled = false
                    KsDeviceHelper.init(ks.context)
                    ks.init()
                }
            }
            // The version response goes to VersionCheckListener, which gets this activity so it
            // can continue the startup chain.
            HttpRequest.POST(activity, BoxParameter.POST_TYPE.BOX_VERSION,
                BoxParameter.version(),
                VersionCheckListener(activity))
        }

        // Shows the given text in a MediaPreviewDialog through DialogKit and stores the shown
        // dialog in activity.dialog.
        @JvmStatic
        fun showAgreementDialog(activity: MainActivity, dialogText: String) {
            val builder = DialogKit.Builder(activity)
            val dialog: AppDialog = MediaPreviewDialog(activity, dialogText)
            builder.attach(dialog)
            activity.dialog = dialog.show()
        }
    }

    /**
     * Sends the activity event first, then binds the layout and starts an 800 ms fade from 0.3 to
     * 1.0 alpha on the splash. The fade's listener gets this activity. The agreement request
     * begins the network startup chain. The permission launcher is registered here because
     * ActivityResult launchers must be registered before the activity reaches STARTED.
     */
    @SuppressLint("AutoDispose")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventTracker.INSTANCE.dispatcher.send(AnalyticsEvent("EVENT_ACTIVE"))

        setContentView(R.layout.activity_main)
        // The layout is inflated with setContentView and then bound from android.R.id.content's
        // first child, rather than being inflated by DataBindingUtil.
        val container = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        mBinding = androidx.databinding.DataBindingUtil.bind<MainBinding>(container.getChildAt(0))!!

        // Fills the version label by formatting the box_v string resource with the installed
        // version name.
        mBinding.appVersionNameText.text = StringUtils.format(getString(R.string.box_v), AppUtils.getAppVersionName())
        comModel = ViewModelProvider(this).get(GameViewModel::class.java)

        val splashLayout = mBinding.mainSplash
        val alphaAnimation = AlphaAnimation(0.3f, 1.0f)
        alphaAnimation.duration = 800L
        alphaAnimation.setAnimationListener(SplashAnimationListener(this))
        splashLayout.startAnimation(alphaAnimation)

        requestAgreement()
        AtlasStreamHolder.load(packageResourcePath)
        // PermissionHelper keeps static references to the view model and the launcher. Both are
        // replaced every time onCreate runs.
        PermissionHelper.comModel = ViewModelProvider(this).get(GameViewModel::class.java)
        PermissionHelper.permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MultiCallback.FIRST)
    }

    /**
     * Reports how long the page was in the foreground, using the time onResume stored in
     * PageTimer.times under this class name. Visits shorter than 3000 ms are ignored. For example,
     * a resume at 10,000 ms and a pause at 14,500 ms give a diff of 4,500, which is sent as the
     * duration.
     */
    override fun onPause() {
        super.onPause()
        SessionManager.instance.pageSession?.onActivityPaused(null)
        val times = PageTimer.times
        val name = MainActivity::class.java.name
        if (TextUtils.isEmpty(name)) {
            BoxBridge.logWarn("pageName is empty:$name")
        } else {
            val last = times[name]
            // A null value means onResume never recorded a time for this name, so there is nothing
            // to measure.
            if (last == null) {
                BoxBridge.logDebug("GameDurationHelper",
                    "lastTime is null in pageName:" + name)
            } else {
                val diff = System.currentTimeMillis() - last
                if (diff < 3000L) {
                    BoxBridge.logDebug("GameDurationHelper",
                        "ignore this time while duration is less than 3s")
                } else {
                    val evt = AnalyticsEvent("EVENT_GAME_REPORT_DURATION")
                    evt.duration = diff
                    EventTracker.INSTANCE.dispatcher.send(evt)
                }
            }
        }
    }

    /**
     * Opens a new page session only when AppLog already has one. The session's flag is 0 if this
     * activity's hashCode was in pendingHashes, and that entry is removed; otherwise the flag is
     * 1. The resume time is then recorded for onPause. Once a user exists and the side window is
     * built but hidden, the game ball is shown again.
     */
    override fun onResume() {
        super.onResume()
        val appLog = SessionManager.instance
        val hash = hashCode()
        val tracker = appLog.pageSession
        if (tracker != null) {
            val pageClass = MainActivity::class.java
            val start = System.currentTimeMillis()
            val pageSession = PageSession.create(
                pageClass,
                MainActivity::class.java.name,
                PageInfoHelper.getTitle(this),
                PageInfoHelper.getPath(this),
                start,
                PageInfoHelper.getExtra(this)
            )
            PageSession.current = pageSession
            // remove returns true only the first time a hash is found, so each pending entry marks
            // at most one resume with flag 0.
            pageSession.flag = if (PageSession.pendingHashes.remove(hash)) 0 else 1
        }
        val times = PageTimer.times
        val name = MainActivity::class.java.name
        if (TextUtils.isEmpty(name)) {
            BoxBridge.logWarn("pageName is empty:$name")
        } else {
            times[name] = System.currentTimeMillis()
        }
        if (comModel.user != null && sidePopup != null) {
            if (!sidePopup!!.isShowing) {
                gamePopup?.show()
            }
        }
    }

    /**
     * With useCache true, only the gameId extra or the data URI's gameId query parameter is used,
     * never the saved game. When neither exists, the result is null and nothing is posted.
     * Otherwise MainUiTask runs 300 ms later on the main looper.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val gameId = getGameIdFromIntent(true, intent)
        if (gameId != null) {
            mainHandler.postDelayed(MainUiTask(gameId, this), 300L)
        }
    }

    /**
     * Turning to portrait clears showWindow. Its observer, registered in init, reacts to the false
     * value.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            comModel.showWindow.setValue(false)
        }
    }

    /**
     * Runs once the script check has finished. It sends the start request, attaches one observer
     * to each GameViewModel LiveData, builds the side window, installs the back and drawer
     * handlers, sets up the pager, and keeps the screen on. All observers are tied to this
     * activity's lifecycle, so they stop when it is destroyed.
     */
    fun init() {
        HttpRequest.POST(
            this,
            BoxParameter.POST_TYPE.DATA_BOX_START,
            BoxParameter.dataBoxStart(),
            MessageResponseListener()
        )
        // Each observer is an instance of one of two classes, built from this activity and an
        // index. Indices repeat across the two classes, so one LiveData is identified by the class
        // and index together.
        comModel.appVersion.observe(this, MainActivityObserver(this, 0))
        comModel.panelVisible.observe(this, MainActivityEventObserver(this, 5))
        comModel.switchGame.observe(this, MainGameObserver.GAME_LISTENER)
        comModel.showWindow.observe(this, MainActivityObserver(this, 10))
        comModel.showRecord.observe(this, MainActivityEventObserver(this, 9))
        comModel.bottomMargin.observe(this, MainActivityObserver(this, 11))
        comModel.quickGameVisible.observe(this, MainActivityEventObserver(this, 10))
        comModel.topMargin.observe(this, MainActivityObserver(this, 12))
        comModel.taskVisible.observe(this, MainActivityEventObserver(this, 11))
        comModel.showFloat.observe(this, MainActivityObserver(this, 13))
        comModel.addGame.observe(this, MainActivityEventObserver(this, 0))
        comModel.removeGame.observe(this, MainActivityObserver(this, 1))
        comModel.refreshGame.observe(this, MainActivityEventObserver(this, 1))
        comModel.loadingProgress.observe(this, MainActivityObserver(this, 2))
        comModel.menuPosition.observe(this, MainActivityEventObserver(this, 2))
        comModel.selectedGame.observe(this, MainActivityObserver(this, 3))
        comModel.screenWidth.observe(this, MainActivityEventObserver(this, 3))
        comModel.pageIndex.observe(this, MainActivityObserver(this, 4))
        comModel.recordSeconds.observe(this, MainActivityEventObserver(this, 4))
        comModel.rotation.observe(this, MainActivityObserver(this, 5))
        comModel.updateRequired.observe(this, MainActivityObserver(this, 6))
        comModel.forceUpdate.observe(this, MainActivityEventObserver(this, 6))
        comModel.logcatVisible.observe(this, MainActivityObserver(this, 7))
        comModel.logVisible.observe(this, MainActivityEventObserver(this, 7))
        comModel.currentGame.observe(this, MainActivityObserver(this, 8))
        comModel.hint.observe(this, MainActivityEventObserver(this, 8))
        comModel.userState.observe(this, MainActivityObserver(this, 9))

        // The side window is full screen, starts at the left and vertically centered, and is
        // offset 80 dp down. It uses ADJUST_PAN so the soft keyboard pans the window instead of
        // resizing it. build() runs once after the gravity and margin settings and again after the
        // remaining ones.
        val sideBuilder = FloatWindowBuilder<FloatWindowBuilder<*>>(this).apply {
            setView(BoxWebView(this@MainActivity))
            setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
            setMarginX(40)
            build()
            setAnimStyle(R.style.LeftAnimStyle)
            setWidth(ScreenUtils.getScreenWidth())
            setHeight(ScreenUtils.getScreenHeight())
            setOffsetY(SizeUtils.dp2px(80.0f))
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            setPadding(8)
            build()
        }
        sidePopup = sideBuilder
        // The dismiss listener is set after the builder is stored in sidePopup.
        sideBuilder.dismissListener = ScriptDownloadListener(this)

        // keyboard height listener on the content root
        val keyboardListener = GameIconCache(this)
        // The same GameIconCache class also serves as a click callback in addGame and
        // requestAgreement. Here it receives soft-input height changes for this window.
        KeyboardUtils.registerSoftInputChangedListener(window, keyboardListener)

        val dispatcher = onBackPressedDispatcher
        // Back first closes the window shown through showWindow. Only when that window is not
        // shown does it open the exit dialog, which ignores taps outside it.
        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (comModel.showWindow.value == true) {
                    // postValue delivers the change on a later main-thread pass, not during this
                    // callback.
                    comModel.showWindow.postValue(false)
                } else {
                    val builder = DialogKit.Builder(this@MainActivity)
                    builder.popupInfo.isDismissOnTouchOutside = false
                    val dialog = ExitDialog(this@MainActivity)
                    dialog.confirmListener = DialogPresets.EXIT_APP
                    dialog.itemClickListener = GameListClickListener(this@MainActivity, 1)
                    builder.attach(dialog)
                    this@MainActivity.dialog = dialog.show()
                }
            }
        }
        dispatcher.addCallback(backCallback)

        val drawerLayout = mBinding.drawerLayout
        // Locked closed, so swipes cannot open the drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Mirrors the drawer's open or closed state into drawerVisibility as View.VISIBLE or
        // View.GONE. Slide and state-change events are ignored.
        val drawerListener = object : DrawerLayout.DrawerListener {
            override fun onDrawerClosed(drawerView: View) {
                comModel.drawerVisibility.value = View.GONE
            }
            override fun onDrawerOpened(drawerView: View) {
                comModel.drawerVisibility.value = View.VISIBLE
            }
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }
            override fun onDrawerStateChanged(newState: Int) {
            }
        }
        drawerLayout.addDrawerListener(drawerListener)

        val viewPager = mBinding.vp
        // Keeps up to five pages on each side of the current one attached, so opened game tabs are
        // not destroyed and recreated while paging.
        viewPager.offscreenPageLimit = 5
        // The adapter is given the live lists, not copies, so addGame's appends followed by
        // notifyDataSetChanged are enough to add pages.
        this.pagerAdapter = GameWebPagerAdapter(comModel.openedGames, gameTabs)
        viewPager.adapter = pagerAdapter
        mainHandler.postDelayed(TimeTickRunnable(this, 3), 500L)
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Toggles the full-screen progress layout between VISIBLE and GONE. loadGame shows it before
     * its request and hides it in both callbacks.
     */
    fun showLoading(visible: Boolean) {
        mBinding.progressLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Compares the saved script version with the server's. When the server's is newer, it stores
     * the new version and downloads the script into the cache, handing the result to
     * ScriptDownloadListener. When it is not newer, or the request fails, it calls init directly.
     */
    fun checkJsVersion() {
        HttpRequest.POST(this, BoxParameter.POST_TYPE.BOX_JS_FILE,
            BoxParameter.version(),
            object : BoxBeanResponseListener<GameJsVersion>() {
                override fun onSuccess(context: Context, type: BoxParameter.POST_TYPE, jsVersion: GameJsVersion) {
                    // For example, a saved version of 4 and a server version of 5 take the
                    // download branch; a server version of 4 or lower skips it.
                    if (Prefs.getInstance().getSavedVersion() < jsVersion.version) {
                        val version = jsVersion.version
                        // A version of -1 removes the stored key instead of saving -1.
                        if (version == -1) {
                            Prefs.getInstance().remove("JS_VERSION")
                        } else {
                            Prefs.getInstance().putInt("JS_VERSION", version)
                        }

                        // The path is built by plain string concatenation onto CachePaths.root,
                        // ending in publicJsRes/codeforapp.js.
                        val file = File(CachePaths.root + "publicJsRes" + File.separator + "codeforapp.js")
                        HttpRequest.DOWNLOAD(
                            this@MainActivity,
                            jsVersion.url,
                            file,
                            ScriptDownloadListener(this@MainActivity)
                        )
                    } else {
                        this@MainActivity.init()
                        LogUtils.d("JS无需更新")
                    }
                }
                override fun onFail(context: Context, type: BoxParameter.POST_TYPE, url: String,
                    parameter: Parameter, throwable: Exception) {
                    super.onFail(context, type, url, parameter, throwable)
                    this@MainActivity.init()
                }
            })
    }

    /**
     * Offers an update only when the server version code is above the installed one and a download
     * URL is present. Otherwise it moves on to the script check, so either way the startup chain
     * continues.
     */
    fun showUpdateDialog(update: AppVersion) {
        if (update.versionCode > AppUtils.getAppVersionCode() && !StringUtils.isEmpty(update.url)) {
            val builder = DialogKit.Builder(this)
            val statusBarHeight = NotchUtils.getNotchHeight(ActivityUtils.getTopActivity())
            // Moves the dialog up by the notch height converted from px to dp. For example, a 96
            // px notch at density 3 gives 32 dp, so offsetY is -32.
            builder.popupInfo.offsetY = -SizeUtils.px2dp(statusBarHeight.toFloat())
            val dialog = UpdateDialog(this, update)
            // The item-click listener with mode 0 is the dialog's dismiss handler, so the chain
            // continues through it once the update dialog closes.
            dialog.dismissListener = GameListClickListener(this, 0)
            builder.attach(dialog)
            this.dialog = dialog.show()
        } else {
            this.checkJsVersion()
        }
    }

    /**
     * Hides both log windows and fetches the current agreement. The acceptance flag is stored per
     * agreement version, so a new version shows the consent dialog again. A failed request shows a
     * retry dialog instead of continuing.
     */
    fun requestAgreement() {
        this.toggleLogcatPopup(false)
        this.toggleLogPopup(false)
        HttpRequest.POST(this, BoxParameter.POST_TYPE.BOX_AGREEMENT,
            BoxParameter.agreement(),
            object : BoxBeanResponseListener<GameAgreement>() {
                override fun onSuccess(context: Context, type: BoxParameter.POST_TYPE, agreement: GameAgreement) {
                    // The key joins the prefix with the version, so version 3 reads "Protocol3".
                    val accepted = Prefs.getBoolean("Protocol" + agreement.version, false)
                    if (accepted) {
                        // When the flag is already set, the protocol state is marked accepted and
                        // the SDKs start without showing any dialog.
                        Prefs.setProtocolAccepted(true)
                        initSdks(this@MainActivity)
                    } else {
                        val agreementText =
                            "<font color='#CCFFFFFF' size='30'><b>欢迎进入游戏</b></font>" +
                                    "<br/><font color='#CCFFFFFF' size='12'>1.为提供游戏资源加载，我们会" +
                                    "申请手机存储权限；<br/>2.我们将使用您的网络权限，实现游戏内联网功能；<br/>" +
                                    "3.为了信息推送和账号安全，我们会申请系统设备权限，收集设备信息、日志信息；" +
                                    "<br/>4.我们会保护您的个人信息，未经您同意，不会从第三方获取、共享或对外" +
                                    "提供您的信息；<br/></font><font color='#CCFFFFFF' size='12'><b>详细内容可见</b>" +
                                    "</font><a href='" + this@MainActivity.agreementUrl +
                                    "'>《用户协议》</a><font color='#CCFFFFFF' size='12'><b>及</b></font><a href='" +
                                    this@MainActivity.privacyPolicyUrl +
                                    "'>《用户隐私政策》</a></b><font color='#CCFFFFFF' size='12'><b>。</b></font>"
                        val dialog = AgreementDialog(this@MainActivity)
                        dialog.initViews()
                        dialog.canceledOnTouchOutside = false
                        // Touching outside is also turned off on the underlying dialog, but only
                        // once it has been created and while it is cancelable.
                        if (dialog.isCreated() && dialog.cancelable) {
                            dialog.dialog.setCanceledOnTouchOutside(false)
                        }
                        dialog.titleView.text = "温馨提示"
                        val messageView = dialog.messageView
                        // An ImageGetter that returns null means no images are loaded from the
                        // HTML.
                        val html = Html.fromHtml(agreementText, 0, Html.ImageGetter { null }, null)
                        val ssb = SpannableStringBuilder(html)
                        // Each URLSpan is swapped for a UrlClickSpan that wraps it. The same
                        // start, end and flags are kept, and the old span is removed first so each
                        // link range keeps a single click span.
                        val spans = ssb.getSpans(0, html.length, URLSpan::class.java)
                        // route link taps through the dialog's own span
                        for (span in spans) {
                            val start = ssb.getSpanStart(span)
                            val end = ssb.getSpanEnd(span)
                            val flags = ssb.getSpanFlags(span)
                            ssb.removeSpan(span)
                            ssb.setSpan(UrlClickSpan(dialog, span), start, end, flags)
                        }
                        messageView.text = ssb
                        dialog.confirmView.text = "同意"
                        dialog.cancelView.text = "不同意"
                        dialog.divider.visibility =
                            if ("" == "不同意") View.GONE else View.VISIBLE
                        // The listener gets the agreement, so it can act on this version once the
                        // user chooses.
                        dialog.listener =
                            AgreementDialogListener(this@MainActivity, agreement)
                        dialog.show()
                    }
                }
                override fun onFail(context: Context, type: BoxParameter.POST_TYPE,
                    url: String, parameter: Parameter?, throwable: Exception) {
                    super.onFail(context, type, url, parameter, throwable)
                    // The retry dialog has no shadow background and passes two callbacks,
                    // MultiCallback.FOURTH and a GameIconCache for this activity.
                    val builder = DialogKit.Builder(this@MainActivity)
                    builder.popupInfo.hasShadowBg = false
                    val dialog: AppDialog = MessageDialog(
                        this@MainActivity,
                        "提示",
                        "网络繁忙，请重试",
                        "关闭",
                        "重试",
                        MultiCallback.FOURTH,
                        GameIconCache(this@MainActivity)
                    )
                    builder.attach(dialog)
                    dialog.show()
                }
            })
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * After dismissing the two popups, exitProcess(0) ends the whole process. Nothing after this
     * point runs, and no state survives in memory.
     */
    override fun onDestroy() {
        super.onDestroy()
        exitPopup?.dismiss()
        gamePopup?.dismiss()
        exitProcess(0)
    }

    /**
     * Showing builds a new window each time and keeps only the latest in logcatPopup. Hiding
     * dismisses whatever that field holds, and does nothing when it is null.
     */
    fun toggleLogcatPopup(show: Boolean) {
        if (show) {
            val popup = FloatWindowBuilder<FloatWindowBuilder<*>>(this)
            popup.setView(LogcatPopupView(this))
            popup.setGravity(Gravity.END or Gravity.BOTTOM)
            popup.setAnimStyle(R.style.IOSAnimStyle)
            logcatPopup = popup
            popup.show()
        } else {
            logcatPopup?.dismiss()
        }
    }

    /**
     * Works like toggleLogcatPopup but places the log view at the top right and lets a
     * FloatingEdgeHandler handle its dragging.
     */
    fun toggleLogPopup(show: Boolean) {
        if (show) {
            val popup = FloatWindowBuilder<FloatWindowBuilder<*>>(this)
            popup.setView(LogView(this))
            popup.setGravity(Gravity.END or Gravity.TOP)
            popup.setAnimStyle(R.style.IOSAnimStyle)
            popup.setEdgeHandler(FloatingEdgeHandler())
            logPopup = popup
            popup.show()
        } else {
            logPopup?.dismiss()
        }
    }

    /**
     * Opens a game. When show_ball is 1, it builds the draggable floating ball and the game list
     * first. It then creates the tab, derives the cache directory, records the game for the cache
     * list, schedules its launch, appends it to the shared lists and selects it.
     */
    fun addGame(game: Game) {
        if (game.show_ball == 1) {
            val floatBall = FloatWindowBuilder<FloatWindowBuilder<*>>(this)
            floatBall.setLayout(R.layout.item_floatview)
            floatBall.setGravity(Gravity.START or Gravity.BOTTOM)
            floatBall.setAnimStyle(R.style.IOSAnimStyle)
            floatBall.setOffsetY(SizeUtils.dp2px(-80.0f))
            floatBall.setEdgeHandler(EdgeDragHelper())
            val cache = GameIconCache(this)
            val popup = floatBall.contentView
            floatBall.setPadding(16)
            popup.setClickable(true)
            // The click listener gets the ball's own builder along with the icon cache.
            popup.setOnClickListener(PopupClickListener(floatBall, cache))
            gamePopup = floatBall
            mBinding.gameListLayout.visibility = View.VISIBLE
            val adapter = GameAdapter(comModel.openedGames)
            gameAdapter = adapter
            adapter.activity = this
            adapter.setOnItemClickListener(GameListClickListener(this, 2))
            val adapterCache = GameIconCache(this)
            adapter.iconCache = adapterCache
            // The list adapter shares comModel.openedGames, so it sees every game opened through
            // this method.
            mBinding.gameListRecycler.adapter = adapter
            mBinding.gameListTopArrow.setOnClickListener(
                ViewClickDispatcher(this, 2)
            )
        }
        val gameTab = GameView(this, game, comModel)
        var gid = game.gameId
        // Only the part before the first underscore names the cache directory. For example,
        // "123_abc" gives "123", so every variant of game 123 shares one directory.
        if (gid.contains("_")) {
            gid = game.gameId.split("_".toRegex(), limit = 0).toTypedArray()[0]
        }
        game.cacheDir = CachePaths.root + gid
        // A played game is offered by the cache dialog, once for its cache dir.
        val cacheGames = CachePaths.getCacheGames()
        // Saves the updated list only when no stored game already uses the same cache directory,
        // so repeated opens do not add duplicates.
        if (cacheGames.none { it.cacheDir == game.cacheDir }) Prefs.save(cacheGames.apply { add(game) })
        // Launching is delayed by 500 ms. This method appends the tab to the pager lists right
        // away.
        mainHandler.postDelayed(GameLaunchTask(gameTab, game, 2), 500L)
        // Both lists are appended together to keep the index pairing that the pager adapter
        // depends on.
        comModel.openedGames.add(game)
        gameTabs.add(gameTab)
        comModel.currentGame.value = game
        pagerAdapter?.notifyDataSetChanged()
        // Must run after the append above, because selectGame looks the game up in openedGames.
        selectGame(game)
        // Stored as the main game. getGameIdFromIntent falls back to it when useCache is false.
        Prefs.saveMainGame(game)
    }

    /**
     * Moves the pager to the game's position and sets it as current. The game must already be in
     * openedGames, since its index is used directly both for the page and for the list lookup.
     */
    fun selectGame(game: Game) {
        val index = comModel.openedGames.indexOf(game)
        mBinding.vp.setCurrentItem(index)
        comModel.currentGame.setValue(
            comModel.openedGames[comModel.openedGames.indexOf(game)]
        )
    }

    /**
     * Lookup order is the gameId extra, then the data URI's gameId query parameter. With useCache
     * true it stops there and may return null. With false it falls back to the saved main game's
     * id, and returns an empty string when that is empty.
     */
    fun getGameIdFromIntent(useCache: Boolean, intent: Intent): String? {
        val gameId = intent.getStringExtra("gameId")
        if (!StringUtils.isEmpty(gameId)) {
            return gameId
        }
        val uri = intent.data
        val queryGameId = uri?.getQueryParameter("gameId")
        if (useCache) {
            return queryGameId
        }
        if (!StringUtils.isEmpty(queryGameId)) {
            return queryGameId
        }
        val cached = Prefs.getInstance().getObject("mainGM", Game::class.java)
        val result = cached?.gameId
        return if (StringUtils.isEmpty(result)) "" else result
    }

    /**
     * Does nothing for a null id. On success, the progress layout is hidden and GameActionTask
     * runs 2000 ms later. On failure, a dialog that cannot be cancelled offers a retry, built from
     * the same id.
     */
    fun loadGame(gameId: String?) {
        if (gameId != null) {
            showLoading(true)
            HttpRequest.POST(this,
                BoxParameter.POST_TYPE.BOX_GAME_BY_ID,
                BoxParameter.getGameById(gameId),
                object : BoxBeanResponseListener<Game>() {
                    override fun onSuccess(context: Context, type: BoxParameter.POST_TYPE,
                        game: Game) {
                        showLoading(false)
                        mainHandler.postDelayed(GameActionTask(this@MainActivity, game, 1), 2000L)
                    }
                    override fun onFail(context: Context, type: BoxParameter.POST_TYPE,
                        url: String, parameter: Parameter?, throwable: Exception) {
                        super.onFail(context, type, url, parameter, throwable)
                        showLoading(false)
                        // With more than one game open, the second button reads "取消"; with one or
                        // none, it reads "退出". The same text is passed to the handler that
                        // receives that button.
                        val btnText = if (comModel.openedGames.size > 1) "取消" else "退出"
                        val dialogBuilder = DialogKit.Builder(this@MainActivity)
                        dialogBuilder.popupInfo.cancelable = false
                        dialogBuilder.popupInfo.isDismissOnTouchOutside = false
                        val dialog: AppDialog = MessageDialog(
                            this@MainActivity,
                            "提示",
                            "游戏加载失败",
                            "重试",
                            btnText,
                            app.game2.GameActionTask(this@MainActivity, gameId, 1),
                            ScreenCapturePermissionHandler(btnText)
                        )
                        dialogBuilder.attach(dialog)
                        dialog.show()
                    }
                })
        }
    }

    /**
     * Saves the install bind data in Prefs under "openInstallBindData". An empty value is skipped,
     * so it does not overwrite an earlier one.
     */
    class OpenInstallCallback : InstallAdapter() {
        override fun onInstall(refer: InstallData) {
            if (!StringUtils.isEmpty(refer.bindData)) {
                LogUtils.d("installAdapter:" + refer.bindData)
                Prefs.saveString("openInstallBindData", refer.bindData)
            }
        }
    }
}
