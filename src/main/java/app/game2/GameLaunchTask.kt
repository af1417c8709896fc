/*
 * Runs one of four actions picked by kind, casting target and arg to the types that branch
 * expects. Kind 0 loads a game URL into a GameView and sets its loading progress to zero. Kind 1
 * stores a callback for MediaProjectionService and requests permissions. Kind 2 attaches and
 * configures the GameView's WebView, starts a loading ticker, registers LiveData observers and
 * hands a box-update job to a shared pool. Any other kind passes user info into a BoxWebView page.
 */
package app.game2

import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import android.webkit.WebSettings
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import app.floatwindow.BoxWebView
import app.capture.PermissionHelper
import storage.CachePaths
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.cqzj.tksb.R
import com.raltelin.shahe.base.util.RxLifecycleUtils
import com.raltelin.shahe.mediaprojection.service.MediaProjectionService
import com.raltelin.shahe.model.Game
import com.raltelin.shahe.model.GameLoading
import java.io.File
import org.json.JSONObject

/**
 * Because target and arg are untyped, callers must pair them with kind exactly as run casts them;
 * a mismatch throws ClassCastException only when run executes.
 */
class GameLaunchTask(
    @JvmField val target: Any,
    @JvmField val arg: Any,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val view = target as GameView
                val gameUrl = arg as String
                view.loadUrl(gameUrl + "?providerId=" + view.resources.getString(R.string.provider_id))
                view.gameLoading.postValue(GameLoading.loadIng(0))
            }
            1 -> {
                val activity = target as ComponentActivity
                val callBack = arg as Function1<*, *>
                // The bridge is assigned before requestPermissions is called and replaces any
                // callback stored there earlier.
                MediaProjectionService.saveCallback = CallbackBridge(callBack, 1)
                PermissionHelper.requestPermissions(activity)
            }
            2 -> {
                val view = target as GameView
                val game = arg as Game
                view.gameKey = game.gameId

                // The key keeps the full id while gameId drops everything after the first
                // underscore: "abc_2" gives gameKey "abc_2" and gameId "abc", and "abc" gives both
                // "abc".
                view.gameId = if (game.gameId.contains("_")) game.gameId.split("_")[0] else view.gameKey
                view.lastUrl = game.startUrl
                view.webView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                // Android throws IllegalStateException when adding a view that already has a
                // parent, so this branch can succeed only once for a given webView.
                view.binding.llWeb.addView(view.webView)
                var settings = view.webView.settings

                settings.setGeolocationEnabled(false)

                settings.javaScriptEnabled = true

                settings.cacheMode = WebSettings.LOAD_NO_CACHE

                settings.domStorageEnabled = true

                settings.databaseEnabled = true

                settings.javaScriptCanOpenWindowsAutomatically = true

                settings.displayZoomControls = true

                settings.blockNetworkImage = false

                settings.loadsImagesAutomatically = true

                settings.defaultTextEncodingName = "utf-8"

                settings.allowFileAccess = true

                settings.setAllowFileAccessFromFileURLs(false)

                settings.setAllowUniversalAccessFromFileURLs(false)

                settings.mediaPlaybackRequiresUserGesture = false

                settings.saveFormData = false

                settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

                settings.setSupportZoom(true)

                settings.useWideViewPort = true

                settings.setSupportMultipleWindows(true)

                settings.userAgentString = "Mozilla/5.0 (Linux; Android;) AppleWebKit/537.36 (KHTML, like Gecko) TBS/045709 Mobile Safari/537.26"
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                view.webView.addJavascriptInterface(view.JsBridge(), "\$App")
                // The ticker emits every LOADING_TICK_MS into GameLoadingCallback and is disposed
                // with the view's lifecycle; the disposable is kept on the view.
                view.loadingDisposable = Observable.interval(GameView.LOADING_TICK_MS, TimeUnit.MILLISECONDS)
                    .`as`(RxLifecycleUtils.bindLifecycle<Long>(view))
                    .subscribe(GameLoadingCallback(view, 0))
                view.webView.webChromeClient = CustomChromeClient()
                view.webView.webViewClient = CustomWebViewClient(view)
                // The three observers share one class and differ only in their kind number (3, 1,
                // 2), each scoped to the view as lifecycle owner.
                view.comModel.currentGame.observe(
                    view,
                    LiveDataObserver(view, 3)
                )
                view.gameLoading.observe(
                    view,
                    LiveDataObserver(view, 1)
                )
                view.binding.tipMsg.setOnClickListener(RetryDownloadClickListener(view, game))
                view.loading.observe(
                    view,
                    LiveDataObserver(view, 2)
                )
                // The game id appears twice in the path: gameId "abc" gives baseDir + "abc/abc/".
                view.storageDir = CachePaths.baseDir + view.gameId + File.separator + view.gameId + File.separator
                // Scheme and host of the start URL
                val origin = try {
                    val split = view.lastUrl.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    split[0] + "//" + split[1] + split[2]
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val boxUpdateUrl = "$origin/boxupdate"
                LogUtils.d("boxUpdateUrl：$boxUpdateUrl")
                val updateDir = FileUtils.getFileByPath(view.storageDir + "/boxupdate")
                // GameZipRunnable runs on ExecutorHolder.POOL, not on the thread calling run.
                ExecutorHolder.POOL.execute(GameZipRunnable(boxUpdateUrl, view, updateDir, game))
            }
            else -> {
                val boxView = target as BoxWebView
                val userInfoJson = arg as String
                // JSONObject.quote wraps and escapes the text, so it reaches sendUserInfo as a
                // single JavaScript string literal.
                boxView.boxBind.web.loadUrl("javascript:sendUserInfo(" + JSONObject.quote(userInfoJson) + ")")
            }
        }
    }
}
