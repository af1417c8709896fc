/*
 * Runs one of several deferred actions chosen by the integer kind, applying it to the target
 * object supplied at construction, for use wherever a Runnable is posted or scheduled. Kinds 0 to
 * 2 forward a tick to a float window or to a dialog handler, and kind 3 starts an install-data
 * request through InstallClient. Kind 4 assembles a multi-line diagnostic report about the user,
 * app and device and hands it to a LogView. Kind 5 refreshes a showing dialog, and any other kind
 * executes a SingleRunTask. The caller must pair each kind with a target of the matching type.
 */
package app.report

import app.analytics.InstallClient
import app.analytics.InstallDataTask
import app.analytics.Logger
import app.base.activity.BaseDialog
import app.floatwindow.LogView
import app.game2.MultiTaskRunnable
import app.popup.InputDialog
import app.popup.PayWebDialog
import app.thread.SingleRunTask
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.webkit.WebSettings
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.cqzj.tksb.R
import installsdk.InstallAdapter
import com.raltelin.shahe.ui.game.MainActivity
import install.InstallState
import storage.Prefs
import util.UrlUtils
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeTickRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        // kind selects both the cast applied to target and the action, so a target of the wrong
        // type for its kind throws ClassCastException when run; every value not listed, negatives
        // included, treats target as a SingleRunTask.
        when (kind) {
            0 -> (target as FloatWindowBuilder<*>).update()
            // Kinds 1 and 2 only send a message code to the target dialog's handler; what that
            // code triggers is decided by the handler, not here.
            1 -> (target as InputDialog).timeHandler.sendEmptyMessage(1)
            2 -> (target as PayWebDialog).handler.sendEmptyMessage(80002)
            3 -> {
                val activity = target as MainActivity
                // The activity's openInstallCallback must be an InstallAdapter; it receives null
                // directly when install state is uninitialized, or is handed to the
                // InstallDataTask otherwise.
                val listener = activity.openInstallCallback as InstallAdapter
                // initialized mirrors InstallState.initialized, and the error is logged before the
                // branch is chosen.
                var initialized = true
                if (!InstallState.initialized) {
                    Logger.error("\u8bf7\u5148\u8c03\u7528 init(Context) \u521d\u59cb\u5316")
                    initialized = false
                }
                if (!initialized) {
                    listener.onInstall(null)
                } else {
                    val client = InstallClient.getInstance()
                    Logger.debug("getInstallData")
                    // The task is built from the client's engine and run on that engine's
                    // executor, so this run call returns without waiting for the install data.
                    val task = InstallDataTask(client.engine, false, listener)
                    client.engine.executor.execute(task)
                }
            }
            4 -> {
                val logView = target as LogView
                // The view's activity supplies the Context needed for the user agent and package
                // lookups below.
                val activity: Context = logView.activity
                val builder = StringBuilder("USER\u2661\u2661\u2661ID\t\uff1a\t")
                // Each user field shows a fixed placeholder when Prefs.getUser() is empty per
                // ObjectUtils.isEmpty, so the user is only dereferenced when one is stored; the
                // user is fetched again for every field.
                builder.append(if (ObjectUtils.isEmpty(Prefs.getUser())) "\u672a\u767b\u5f55" else Prefs.getUser().id)
                builder.append("\nUSER.MOBILE\t\uff1a\t")
                builder.append(if (ObjectUtils.isEmpty(Prefs.getUser())) "\u672a\u767b\u5f55" else Prefs.getUser().mobile)
                builder.append("\nUSER.PHONE \t\uff1a\t")
                builder.append(if (ObjectUtils.isEmpty(Prefs.getUser())) "\u672a\u767b\u5f55" else Prefs.getUser().phone)
                builder.append("\nUSER.TOKEN \t\uff1a\t")
                builder.append(if (!ObjectUtils.isEmpty(Prefs.getUser())) Prefs.getUser().token else "\u672a\u767b\u5f55")
                builder.append("\n\nBOX\u2661\u2661\u2661ID\t\uff1a\t")
                builder.append(StringUtils.getString(R.string.boxId))
                builder.append("\nPROVIDER.ID\t\uff1a\t")
                builder.append(StringUtils.getString(R.string.provider_id))
                builder.append("\nOPEN..DATA\t\uff1a\t")
                // These two Prefs keys fall back to the same placeholder string when nothing is
                // stored.
                builder.append(Prefs.getString("openInstallBindData", "\u672a\u83b7\u5f97"))
                builder.append("\nCHANNEL.ID\t\uff1a\t")
                builder.append(Prefs.getString("apkChannel", "\u672a\u83b7\u5f97"))
                builder.append("\n\nBOX\u5730\u5740\t\t\uff1a\t")
                // Each base address passes through UrlUtils.resolve, so the report shows the
                // resolved form rather than the literal.
                builder.append(UrlUtils.resolve("https://box.example"))
                builder.append("\n\u63a5\u53e3\u5730\u5740\t\t\uff1a\t")
                builder.append(UrlUtils.resolve("https://sandbox.api.example/api/"))
                builder.append("\n\u6570\u636e\u5730\u5740\t\t\uff1a\t")
                builder.append(UrlUtils.resolve("https://data.api.example/api/"))
                builder.append("\n\n\u5e94\u7528\u540d\u79f0\t\t\uff1a\t")
                builder.append(AppUtils.getAppName())
                builder.append("\n\u5e94\u7528\u5305\u540d\t\t\uff1a\t")
                builder.append(AppUtils.getAppPackageName())
                builder.append("\n\u7248\u672c\u4ee3\u7801\t\t\uff1a\t")
                builder.append(AppUtils.getAppVersionCode())
                builder.append("\n\u7248\u672c\u540d\u79f0\t\t\uff1a\t")
                builder.append(AppUtils.getAppVersionName())
                builder.append("\n\n\u8bbe\u5907\u7f16\u53f7\t\t\uff1a\t")
                builder.append(Prefs.getDeviceId())
                builder.append("\n\u8bbe\u5907\u54c1\u724c\t\t\uff1a\t")
                builder.append(Build.BRAND)
                builder.append("\n\u8bbe\u5907\u578b\u53f7\t\t\uff1a\t")
                val model: String? = Build.MODEL
                // The model is trimmed and then every whitespace character is removed, so " Pixel
                // 7 Pro " becomes "Pixel7Pro"; a null model gives an empty entry.
                builder.append(if (model != null) model.trim { it <= ' ' }.replace(Regex("\\s*"), "") else "")
                builder.append("\n\u5236\u9020\u5382\u5546\t\t\uff1a\t")
                builder.append(Build.MANUFACTURER)
                builder.append("\n\u5c4f\u5e55\u5bbd\u9ad8\t\t\uff1a\t")
                builder.append(ScreenUtils.getScreenWidth())
                builder.append(" x ")
                builder.append(ScreenUtils.getScreenHeight())
                builder.append("\n\u5b89\u5353\u7248\u672c\t\t\uff1a\t")
                builder.append(Build.VERSION.RELEASE)
                builder.append("\n\u5b58\u50a8\u5927\u5c0f\t\t\uff1a\t")
                val dataDirectory = Environment.getDataDirectory()
                // Total capacity of the data partition is blockCountLong times blockSizeLong
                // bytes, divided by the float constant and labelled Gb; free space is not
                // reported.
                val fs = StatFs(dataDirectory.path)
                val blockSizeLong = fs.blockSizeLong
                builder.append(fs.blockCountLong * blockSizeLong / 1.0737418E9f)
                builder.append(" Gb")
                builder.append("\nROOT???\t\t\uff1a\t")
                // Each entry ends in a slash so that appending "su" forms a full file path, such
                // as /system/bin/su.
                val paths = arrayOf(
                    "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                    "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/",
                    "/system/sbin/", "/usr/bin/", "/vendor/bin/"
                )
                // Rooted if an "su" binary exists in any of the known locations
                var rooted = true
                // Stops at the first directory that holds an "su" file; reaching the end of paths
                // means none was found and rooted becomes false.
                var index = 0
                while (true) {
                    if (index >= paths.size) {
                        rooted = false
                        break
                    }
                    val path = paths[index]
                    if (File(path + "su").exists()) {
                        break
                    }
                    index++
                }
                builder.append(rooted)
                builder.append("\nSDK\u7248\u672c\t\t\uff1a\t")
                builder.append(Build.VERSION.SDK_INT)
                builder.append("\nCPU\u67b6\u6784\t\t\uff1a\t")
                // Only the first supported ABI, the device's preferred one, is listed.
                builder.append(Build.SUPPORTED_ABIS[0])
                builder.append("\nROM\u7248\u672c\t\t\uff1a\t")
                builder.append(RomUtils.getRomInfo().version)
                builder.append("\nU.AGENT\t\t\uff1a\t")
                val property = System.getProperty("http.agent")
                // The WebView default agent and the JVM http.agent property are joined on a
                // newline into one entry.
                val agent = WebSettings.getDefaultUserAgent(activity) + "\n" + property
                builder.append(if (StringUtils.isEmpty(agent)) "unknown" else agent)
                try {
                    val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    // The package lookup runs before anything in this block is appended, so if it
                    // throws NameNotFoundException the whole capture-time, install-time and
                    // signature section is left out while the earlier lines stay in the report.
                    val packageInfo = activity.packageManager
                        .getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
                    builder.append("\n\n\u6355\u83b7\u65f6\u95f4\t\t\uff1a\t")
                    builder.append(format.format(Date()))
                    builder.append("\n\u6700\u8fd1\u5b89\u88c5\t\t\uff1a\t")
                    // lastUpdateTime and firstInstallTime are epoch milliseconds, formatted in the
                    // default locale and time zone.
                    builder.append(format.format(Date(packageInfo.lastUpdateTime)))
                    builder.append("\n\u9996\u6b21\u5b89\u88c5\t\t\uff1a\t")
                    builder.append(format.format(Date(packageInfo.firstInstallTime)))
                    builder.append("\n\nSignaturesSHA1\t\uff1a\n")
                    // Only the first entry of each signature digest list is shown.
                    builder.append(AppUtils.getAppSignaturesSHA1(Utils.getApp().packageName)[0])
                    builder.append("\nSignaturesSHA256\t\uff1a\n")
                    builder.append(AppUtils.getAppSignaturesSHA256(Utils.getApp().packageName)[0])
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
                // builder is set before the post so the queued task sees the finished text when
                // it runs later on the view's queue.
                logView.builder = builder
                logView.post(MultiTaskRunnable(logView, 6))
            }
            5 -> {
                val holder = target as BaseDialog.DialogHolder
                val dialog: Dialog? = holder.dialog
                // The dialog is refreshed with the holder's data only while it exists and is
                // showing; a missing or dismissed dialog makes this tick do nothing.
                if (dialog != null && dialog.isShowing()) {
                    holder.dialog!!.refresh(holder.data)
                }
            }
            else -> (target as SingleRunTask).execute()
        }
    }
}
