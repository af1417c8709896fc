/*
 * Shows the exit popup with a list of suggested games and several hidden tap-count controls.
 * onCreate gets GameViewModel from the activity's store through ComModelFactory, posts a
 * BOX_GAME_ADVISE request whose GameAdviseListener fills the adapter, and binds the text and icon
 * views to onClick. The icon handlers and the bottom text share one clickTimes window and act only
 * when MAX_CLICKS taps fall within clickInterval. A LiveEventBus observer is added when the dialog
 * is built and removed in onDismiss.
 */
package app.popup

import android.annotation.SuppressLint
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.game.GameViewModel
import adapter.GameAdapter
import com.cqzj.tksb.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.raltelin.shahe.base.nets.BoxParameter
import com.raltelin.shahe.base.ui.BaseCenterPop
import com.raltelin.shahe.model.ComModelFactory
import com.raltelin.shahe.model.Game
import com.raltelin.shahe.tool.baseokhttp.HttpRequest
import dialogkit.DialogKit
import popupbase.AppDialog
import callback.OnConfirmListener
import presets.DialogPresets
import app.game2.LiveDataObserver
import app.game2.MultiCallback
import floating.Controllable
import floating.FloatPage
import toast.ToastUtil
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("ViewConstructor")
class ExitDialog(private val activity: AppCompatActivity) : BaseCenterPop(activity), FloatPage, Controllable {

    var confirmListener: OnConfirmListener? = null
    var itemClickListener: OnItemClickListener? = null
    /**
     * Sets the number of taps the window tracks; with 10 taps and 2000 ms, a handler fires only on
     * the tenth tap inside two seconds.
     */
    private val MAX_CLICKS: Int = 10 // 监听点击次数
    private val clickInterval: Long = 2000 // 2秒
    /**
     * Holds the oldest tap at index 0 and the newest at the end; slots still at zero count as taps
     * far in the past, so no check passes until ten taps are stored.
     */
    private var clickTimes = LongArray(MAX_CLICKS) // LongArray用于存储点击时间

    private var cancelText: TextView? = null
    private var titleText: TextView? = null
    private var bottomText: TextView? = null
    private var confirmText: TextView? = null
    private var gameText: TextView? = null

    private var titleLeftIcon: ImageView? = null
    private var titleRightIcon: ImageView? = null
    private var bottomLeftIcon: ImageView? = null
    private var bottomRightIcon: ImageView? = null

    var exitGameList: RecyclerView? = null
    var gameAdapter: GameAdapter? = null
    var gameList: ArrayList<Game>? = null//游戏商店列表
    var comModel: GameViewModel? = null

    /**
     * Built once per dialog, so the same instance is added in init and removed in onDismiss.
     */
    private val liveObserver = LiveDataObserver(this, 4) as androidx.lifecycle.Observer<String>

    init {
        // The observer is registered with observeForever and removed in onDismiss, so a closed
        // dialog is no longer kept or told of events.
        LiveEventBus.get("LIVE_EVENT_H5BOX", String::class.java)
            .observeForever(liveObserver)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.quit_app
    }

    override fun onCreate() {
        super.onCreate()
        comModel = ViewModelProvider(getActivity() as ViewModelStoreOwner, ComModelFactory()).get(GameViewModel::class.java)
        exitGameList = findViewById(R.id.exitGameList)
        // The adapter starts empty and is filled only when the suggestion request succeeds.
        gameAdapter = GameAdapter(null, 1).also { adapter ->
            this@ExitDialog.exitGameList?.also { list -> list.adapter = adapter }
        }
        // exitGameList and gameAdapter are already set at this point, and GameAdviseListener needs
        // both of them when it gets a result.
        HttpRequest.POST(
            context,
            BoxParameter.POST_TYPE.BOX_GAME_ADVISE,
            BoxParameter.gameHallAdvise("2"),
            GameAdviseListener(this)
        )
        // The adapter exists by now, so the non-null assertion holds.
        gameAdapter!!.itemListener = HelperCheckListener(this@ExitDialog)
        cancelText = findViewById(R.id.tvCancel)
        confirmText = findViewById(R.id.tvConfirm)
        gameText = findViewById(R.id.tvGame)
        titleLeftIcon = findViewById(R.id.iv_title_left)
        titleRightIcon = findViewById(R.id.iv_title_right)
        titleText = findViewById(R.id.tv_title_text)
        bottomText = findViewById(R.id.tv_bottom_text)
        bottomLeftIcon = findViewById(R.id.iv_bottom_left)
        bottomRightIcon = findViewById(R.id.iv_bottom_right)
        setOnClickListener(
            cancelText,
            confirmText,
            titleText,
            titleLeftIcon,
            titleRightIcon,
            bottomText,
            bottomLeftIcon,
            bottomRightIcon,
            gameText
        )
    }


    override fun onClick(view: View) {
        when (view) {
            cancelText -> { // 取消按钮
                delayDismiss(100)
            }

            confirmText -> {                //确定按钮
                // The confirm action runs before the dismiss is scheduled; when confirmListener is
                // null, only the close happens.
                confirmListener?.onConfirm()
                delayDismiss(100)
            }

            titleText -> {
                // If the helper package is missing, an install prompt is shown; if not, a wait
                // message appears and gameLimit gets 1 through postValue.
                if (!com.blankj.utilcode.util.AppUtils.isAppInstalled("com.jy.shahe.helper")) {
                    showHelperPluginDialog()
                    return
                } else {
                    showWait("正在开启直播")
                    comModel!!.gameLimit.postValue(1)
                }
            }

            titleLeftIcon -> {
                // The argument 1 or 2 selects which log flag closeWindow clears.
                closeWindow(1)
                return
            }

            titleRightIcon -> {
                closeWindow(2)
                return
            }

            bottomLeftIcon -> {
                sendCommand("LOGCAT")
                return
            }

            bottomText -> {
                // This uses the same tap window as sendCommand, but on success the array is reset,
                // so the next input dialog needs a fresh run of taps. Example: with taps 200 ms
                // apart, on the tenth tap index 0 holds t and now is t+1800, so t ≥ t−200 passes.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
                clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
                if (clickTimes[0] >= (SystemClock.uptimeMillis() - clickInterval)) {
                    clickTimes = LongArray(MAX_CLICKS)
                    val inputDialog = InputDialog(this@ExitDialog.context)
                    inputDialog.inputView.setText("???")
                    inputDialog.listener = DebugCommandListener(this@ExitDialog)
                    inputDialog.show()
                    return
                }
            }

            bottomRightIcon -> {
                sendCommand("SUPER")
                return
            }

            gameText -> {
                if (com.blankj.utilcode.util.AppUtils.isAppInstalled("com.jy.shahe.helper")) {
                    // With the helper installed, a MessageDialog that can't be cancelled asks
                    // about uninstalling it and is given DialogPresets.uninstallPlugin.
                    DialogKit.Builder(context)
                        .also { builder -> builder.popupInfo.cancelable = false }.also { builder ->
                            val dialog: AppDialog = MessageDialog(
                                this@ExitDialog.context,
                                "提示",
                                "是否卸载直播插件",
                                "卸载",
                                "取消",
                                DialogPresets.uninstallPlugin,
                                null
                            )
                            builder.attach(dialog)
                            dialog.show()
                        }
                    return
                } else {
                    showHelperPluginDialog()
                    return
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun sendCommand(command: String) {
        // The array is not reset here, so after the first hit each later tap still inside the
        // window shows the toast again; the text is the command followed by a yyyyMMddhhmm stamp.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
        clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
        if (clickTimes[0] >= SystemClock.uptimeMillis() - clickInterval) {
            val now = Date()
            ToastUtil.show(
                command + SimpleDateFormat("yyyyMMddhhmm").format(now)
            )
        }
    }

    fun closeWindow(which: Int) {
        // clickTimes is shared with the other hidden controls, so taps on any of them count toward
        // one window; 1 hides logVisible, and any other value hides logcatVisible.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
        clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
        val times = clickTimes[0]
        val lastTimes: Long = SystemClock.uptimeMillis() - clickInterval
        if (times >= lastTimes) {
            val openClose =
                if (which == 1) {    //关闭日志窗口
                    comModel!!.logVisible.postValue(false)
                    "已关闭日志窗口"
                } else {//关闭信息窗口
                    comModel!!.logcatVisible.postValue(false)
                    "已关闭信息窗口"
                }
            ToastUtil.show(openClose)
        }
    }

    override fun doAfterShow() {
        super.doAfterShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        LiveEventBus.get("LIVE_EVENT_H5BOX", String::class.java).removeObserver(liveObserver)
    }

    /**
     * The title and game-text handlers both call this when the helper is not installed; the dialog
     * can't be cancelled and is given MultiCallback.THIRD.
     */
    fun showHelperPluginDialog() {
        // 未安装直播插件
        DialogKit.Builder(context)
            .also { builder -> builder.popupInfo.cancelable = false }.also { builder ->
                val dialog: AppDialog = MessageDialog(
                    context,
                    "提示",
                    "未安装直播插件，请先安装",
                    "安装",
                    "取消",
                    MultiCallback.THIRD,
                    null
                )
                builder.attach(dialog)
                dialog.show()
            }
    }


}
