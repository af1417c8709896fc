/*
 * A floating page that hosts a WebView and bridges it to a shared GameViewModel. Construction gets
 * the activity's view model, inflates the layout, configures the WebView, registers JsBridge under
 * the name "$App", loads the login page and subscribes observers to the view model's LiveData.
 * Page scripts call JsBridge methods, which mostly post values to that LiveData or write Prefs
 * keys. Data sent back to the page is Gson JSON, Base64-encoded and handed to BoxBridge. The
 * activity must also be a ViewModelStoreOwner and LifecycleOwner, because init casts it to both.
 */
package app.floatwindow

import analytics.BoxBridge
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.binding.WebBinding
import files.AtlasStreamHolder
import storage.Prefs
import app.game.GameViewModel
import app.game.GameCreateCallback
import app.game.MainGameObserver
import app.game2.CallbackBridge
import floating.Controllable
import floating.FloatPage
import app.popup.AntiAddictionDialog
import app.popup.GameSettingPop
import dialogkit.DialogKit
import popupbase.AppDialog
import toast.ToastUtil
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.cqzj.tksb.R
import com.raltelin.shahe.model.AppVersion
import com.raltelin.shahe.model.ComModelFactory
import com.raltelin.shahe.model.Game
import com.raltelin.shahe.model.User
import com.raltelin.shahe.tool.baseokhttp.util.JsonMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.URLEncoder
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * The only constructor takes an Activity, with no (Context, AttributeSet) form, so this view can
 * only be created in code.
 */
@SuppressLint("ViewConstructor")
class BoxWebView(@JvmField val activity: Activity) : LinearLayout(activity), FloatPage, Controllable {
    lateinit var boxBind: WebBinding
    /**
     * Obtained from the activity's ViewModelStore, so every view built with the same activity
     * shares this instance.
     */
    lateinit var comModel: GameViewModel
    /**
     * Bound to the main looper, so bridge methods can post replies to the UI thread;
     * JavascriptInterface calls arrive on a WebView background thread.
     */
    var mHandler = Handler(Looper.getMainLooper())

    /**
     * The order matters: comModel and boxBind must exist before the settings, the page load and
     * the observers use them.
     */
    init {
        tag = "H5_VIEW"
        // Throws ClassCastException if the activity is not a ViewModelStoreOwner.
        comModel = ViewModelProvider(
            activity as ViewModelStoreOwner,
            ComModelFactory()
        ).get(GameViewModel::class.java)
        // attachToParent is true, so the inflated layout becomes a child of this LinearLayout.
        boxBind = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.box_web_main, this, true)
        // This is a static, process-wide switch that affects every WebView in the app.
        WebView.setWebContentsDebuggingEnabled(true)
        val webSettings = boxBind.web.settings
        webSettings.setGeolocationEnabled(false)  //  设置定位的权限标志
        webSettings.javaScriptEnabled = true             //  支持js
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE       //  支持https跟http混用模式
        // With no cache, every load goes to the network.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setAppCacheEnabled(false)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.displayZoomControls = true
        webSettings.blockNetworkImage = false
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.allowFileAccess = true
        // Together with the next line, scripts from file URLs cannot read other files or other
        // origins.
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.useWideViewPort = true
        // With multiple windows enabled, window.open requests go to the chrome client's
        // onCreateWindow instead of loading in this view.
        webSettings.setSupportMultipleWindows(true)
        boxBind.web.apply {
            background.alpha = 0
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            setBackgroundColor(BoxBridge.getColor(R.color.black50))
            // The dollar sign is escaped so Kotlin does not read it as a template; scripts reach
            // the bridge as window.$App.
            addJavascriptInterface(JsBridge(), "\$App")
            webViewClient = BoxWebViewClient()
            webChromeClient = BoxChromeClient(this@BoxWebView)
        }
        // The page load starts before the observers below are attached.
        loadLoginPage()
        val owner = activity as LifecycleOwner
        // Each observer is tied to the activity lifecycle. hasNetwork is the only one given a
        // shared listener instead of an observer built for this view.
        comModel.run {
            lastTabIndex.observe(owner, BoxObserver(this@BoxWebView, 0))
            screenHeight.observe(owner, ViewObserver(this@BoxWebView, 1))
            forceUpdate.observe(owner, BoxObserver(this@BoxWebView, 2))
            tabIndex.observe(owner, ViewObserver(this@BoxWebView, 2))
            loadingState.observe(owner, BoxObserver(this@BoxWebView, 3))
            hasNetwork.observe(owner, MainGameObserver.FLAG_LISTENER)
            currentGame.observe(owner, BoxObserver(this@BoxWebView, 4))
            gameSlots.observe(owner, ViewObserver(this@BoxWebView, 3))
            agreementSigned.observe(owner, BoxObserver(this@BoxWebView, 5))
            wifiOnly.observe(owner, ViewObserver(this@BoxWebView, 4))
            pageState.observe(owner, ViewObserver(this@BoxWebView, 0))
            title.observe(owner, BoxObserver(this@BoxWebView, 1))
        }
    }

    /**
     * Builds the device parameters as JSON and passes them URL-encoded in the info query
     * parameter. LinkedHashMap keeps the keys in insertion order. agentId and apkChannel are read
     * from the same pref key.
     */
    fun loadLoginPage() {
        val deviceParams: MutableMap<String, String> = LinkedHashMap()
        deviceParams["romType"] = resources.getString(R.string.romType)
        deviceParams["platform"] = "1"
        deviceParams["providerId"] = resources.getString(R.string.provider_id)
        deviceParams["deviceId"] = Prefs.getDeviceId()
        deviceParams["boxId"] = resources.getString(R.string.boxId)
        deviceParams["versionCode"] = "110"
        deviceParams["agentId"] = Prefs.getString("apkChannel", "").toString()
        deviceParams["apkChannel"] = Prefs.getString("apkChannel", "").toString()
        deviceParams["extChannel"] = Prefs.getString("openInstallBindData", "").toString()
        // URLEncoder escapes the JSON, so {"platform":"1"} becomes %7B%22platform%22%3A%221%22%7D,
        // and any spaces become '+'.
        val loadUrl = "https://box.example?newLogin=1&info=${URLEncoder.encode(Gson().toJson(deviceParams), "UTF-8")}"
        LogUtils.d("LoadWebLogin:$loadUrl")
        boxBind.web.loadUrl(loadUrl)
    }

    /**
     * Requires currentGame to hold a value; the !! throws NullPointerException otherwise. With no
     * token, the page gets only the game (plus gameId). With a token, the stored local info and
     * user are added when present. Either way the map goes out as Base64 of UTF-8 JSON.
     */
    fun sendUserInfo() {
        val data: MutableMap<String, Any> = LinkedHashMap()
        data["game"] = AtlasStreamHolder.gameToJson(comModel.currentGame.value!!)
        // gameId is added only when the source is exactly "1".
        if ("1" == comModel.currentGame.value?.source) {
            data["gameId"] = comModel.currentGame.value!!.gameId
        }
        if (Prefs.getToken() == null) {
            BoxBridge.sendToWeb(
                this,
                EncodeUtils.base64Encode2String(
                    Gson().toJson(
                        data
                    ).toByteArray()
                )
            )
        } else {
            // JSON_LOCAL_INFO is written by saveAccountGameInfo and updateAccountGameInfo below.
            if (Prefs.getValue("JSON_LOCAL_INFO") != null)
                data["localGameInfo"] =
                    AtlasStreamHolder.stringToGsonJsonObject(Prefs.getValue("JSON_LOCAL_INFO"))
            // The user is added only when JSON_USER parses to a non-null object; changeUserInfo
            // writes that key.
            AtlasStreamHolder.stringToGsonJsonObject(Prefs.getValue("JSON_USER"))?.let { data["user"] = it }
            BoxBridge.sendToWeb(
                this,
                EncodeUtils.base64Encode2String(
                    Gson().toJson(
                        data
                    ).toByteArray()
                )
            )
            // Only the logged-in branch logs the payload.
            LogUtils.d("sendUserInfo：" + GsonUtils.toJson(data))
        }
    }

    /**
     * An inner class, so its methods can reach comModel, activity and mHandler. They run off the
     * main thread, which is why they use postValue instead of setValue.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun getUserInfo(json: String) {
            sendUserInfo()
        }

        @JavascriptInterface
        fun getGames(json: String) {
            // A HashMap, so key order in the JSON is not kept. When currentGame is null, Gson's
            // default settings leave the key out.
            val data: MutableMap<String, Any?> = HashMap()
            data["gameList"] = comModel.openedGames
            data["currentGame"] = comModel.currentGame.value
            BoxBridge.sendGames(
                this@BoxWebView,
                EncodeUtils.base64Encode2String(
                    Gson().toJson(
                        data
                    ).toByteArray()
                )
            )
        }

        @JavascriptInterface
        fun showLoginBtn(json: String) {
            // Hides the window and forwards the raw string to notice.
            comModel.showWindow.postValue(false)
            comModel.notice.postValue(json)
        }

        @JavascriptInterface
        fun exitGame(json: String) {
            // Malformed JSON makes Gson throw JsonSyntaxException here, on the bridge thread.
            val game = Gson().fromJson(json, Game::class.java)
            comModel.refreshGame.postValue(game)
        }

        @JavascriptInterface
        fun quickChangeGame(position: Int) {
            // Stored here and read back by getQuickChangeState.
            comModel.quickChangeState.postValue(position)
        }

        @JavascriptInterface
        fun clean() {
            comModel.screenWidth.postValue(1)
        }

        @JavascriptInterface
        fun saveAccountGameInfo(json: String) {
            // Stores only the nested gameAccountInfo object, while the whole string goes to hint.
            // updateAccountGameInfo stores the entire object instead.
            val gameInfo = AtlasStreamHolder.stringToGsonJsonObject(json).getAsJsonObject("gameAccountInfo")
            Prefs.getInstance().putString(
                "JSON_LOCAL_INFO",
                GsonUtils.toJson(gameInfo)
            )
            comModel.hint.postValue(json)
        }

        @JavascriptInterface
        fun updateAccountGameInfo(json: String) {
            val gameInfo = AtlasStreamHolder.stringToGsonJsonObject(json)
            Prefs.getInstance().putString(
                "JSON_LOCAL_INFO",
                GsonUtils.toJson(gameInfo)
            )
        }

        @JavascriptInterface
        fun taskShow(duration: Int) {
            // The value is passed to topMargin unchanged.
            comModel.topMargin.postValue(duration)
        }

        @JavascriptInterface
        fun showToast(json: String) {
            ToastUtil.show(json)
        }

        @JavascriptInterface
        fun copyCode(json: String) {
            ClipboardUtils.copyText(json)
            ToastUtil.show("复制成功")
        }

        @JavascriptInterface
        fun refreshGame(json: String) {
            comModel.loadingProgress.postValue(null)
        }

        @JavascriptInterface
        fun loginThirdGame(json: String) {
            comModel.hint.postValue(json)
        }

        @JavascriptInterface
        fun antiAddiction(json: String) {
            // The dialog cannot be dismissed by cancel, back press or outside touch. The json
            // argument is unused.
            val builder = DialogKit.Builder(context)
            builder.popupInfo.cancelable = false
            builder.popupInfo.isDismissOnBackPressed = false
            builder.popupInfo.isDismissOnTouchOutside = false
            val pop: AppDialog = AntiAddictionDialog(context)
            builder.attach(pop)
            pop.show()
        }

        @JavascriptInterface
        fun refresh() {
            // loadingState is observed in init by BoxObserver index 3, so this call loops back
            // into this view.
            comModel.loadingState.postValue(1)
        }

        @JavascriptInterface
        fun gameShot(json: String) {
            comModel.menuPosition.postValue(null)
        }

        @JavascriptInterface
        fun startBrowser(json: String) {
            AtlasStreamHolder.openBrowser(activity, json)
        }

        @JavascriptInterface
        fun getQuickChangeState(type: String) {
            // Reads the last value already applied; a value posted but not yet dispatched is not
            // visible. Nothing is sent if the value is null, and the reply runs on the main
            // thread.
            comModel.quickChangeState.value?.let { value ->
                mHandler.post(JsStateRunnable(this@BoxWebView, value, 0))
            }
        }

        @JavascriptInterface
        fun launchApp(gameStr: String) {
            // A string containing "com", such as "com.a.b", is launched as given. Anything else,
            // such as "mygame", is replaced by the fallback package, and the page is told 1 if
            // that package is installed or DEFAULT_VALUE if not. Launch is attempted in both
            // cases.
            var gamePkg = gameStr
            if (!gamePkg.contains("com")) { // 不是包名时改用默认应用
                gamePkg = "com.mc.yyshop.new"
                if (AppUtils.isAppInstalled("com.mc.yyshop.new")) {
                    mHandler.post(JsIntRunnable(this@BoxWebView, 1, 0))
                } else {
                    mHandler.post(JsIntRunnable(this@BoxWebView, DEFAULT_VALUE, 0))
                }
            }
            AppUtils.launchApp(gamePkg)
        }

        @JavascriptInterface
        fun changeGame(json: String) {
            val game = Gson().fromJson(json, Game::class.java)
            comModel.removeGame.postValue(game)
        }

        @JavascriptInterface
        fun openGame(json: String) {
            val game = Gson().fromJson(json, Game::class.java)
            // Calls the view model directly on the bridge thread rather than posting.
            comModel.openGame(game)
        }

        @JavascriptInterface
        fun loginOut() {
            // screenHeight is observed in init by ViewObserver index 1.
            comModel.screenHeight.postValue(1)
        }

        @JavascriptInterface
        fun changeFrameToScreen(json: String) {
            // showFloat is true for screen mode and false for window mode in changeFrameToWindow.
            comModel.showFloat.postValue(true)
        }

        @JavascriptInterface
        fun changeFrameToWindow(json: String) {
            comModel.showFloat.postValue(false)
        }

        @JavascriptInterface
        fun closeDrawer(json: String) {
            comModel.showWindow.postValue(false)
        }

        @JavascriptInterface
        fun changeUserInfo(json: String, isLogin: Boolean) {
            // The raw JSON is kept under JSON_USER for sendUserInfo. The parsed User is also saved
            // and assigned to a plain property, so no observer is notified.
            Prefs.getInstance().putString("JSON_USER", json)
            val user = Gson().fromJson(json, User::class.java)
            Prefs.saveUser(user)
            comModel.user = user
        }

        @JavascriptInterface
        fun loginLoadComplete(type: String) {
            comModel.loginLoaded.postValue(true)
        }

        @JavascriptInterface
        fun shareGame(json: String) {
            comModel.errorMessage.postValue(json)
        }

        @JavascriptInterface
        fun setMainGame(json: String) { //展示游戏设置的菜单
            // Hides the window, then shows a settings popup that cannot be cancelled. Confirm goes
            // to GameCreateCallback with this game, and cancel goes to CallbackBridge with 3.
            val game = Gson().fromJson(json, Game::class.java)
            comModel.showWindow.postValue(false)
            val builder = DialogKit.Builder(context)
            builder.popupInfo.cancelable = false
            val pop = GameSettingPop(activity as AppCompatActivity, game).apply {
                confirmListener = GameCreateCallback(this@BoxWebView, game)
                cancelListener = CallbackBridge(this@BoxWebView, 3)
            }
            builder.attach(pop)
            pop.show()
        }

        @JavascriptInterface
        fun shortCut(json: String) {
            val game = Gson().fromJson(json, Game::class.java)
            comModel.selectedGame.postValue(game)
        }

        @JavascriptInterface
        fun openSoftInputMode(json: String) {
            // The comparison is case-sensitive, so only exactly "1" gives true.
            comModel.showRecord.postValue(json.equals("1", false))
        }

        @JavascriptInterface
        fun updateApp(json: String) {
            // The anonymous TypeToken supplies the Type, and the generic fromJson infers
            // AppVersion from postValue's parameter.
            comModel.appVersion.postValue(
                Gson().fromJson(json, object : TypeToken<AppVersion>() {}.type)
            )
        }

        @JavascriptInterface
        fun record(type: String) {
            // Resets uploadMode before posting 20 to pageIndex.
            AtlasStreamHolder.uploadMode = DEFAULT_VALUE
            comModel.pageIndex.postValue(20)
        }

        @JavascriptInterface
        fun newRecord(data: String) {
            // Keys are read in the order type, time, uploadVideo. Any exception is caught and
            // printed. If the failure comes before uploadVideo is read, uploadMode is unchanged
            // and nothing is posted.
            val obj = JsonMap.parse(data)
            try {
                obj.getInt("type")
                val time = obj.getInt("time")
                AtlasStreamHolder.uploadMode = obj.getInt("uploadVideo")
                comModel.pageIndex.postValue(time)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Used as the uploadMode reset in record and as the not-installed reply in launchApp.
         */
        const val DEFAULT_VALUE = 0
    }
}
