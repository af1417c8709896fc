/*
 * Builds a floating log panel that inflates its layout into itself, starts a TimeTickRunnable on
 * the shared executor pool and handles clicks on two bound views. Clicking the send icon copies
 * the builder text to the clipboard, shows a success toast and, if the icon is clickable, opens a
 * share intent with the same text.
 */
package app.floatwindow

import android.annotation.SuppressLint
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.game.GameViewModel
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.IntentUtils
import com.cqzj.tksb.R
import app.binding.FloatViewBaseBinding
import floating.Controllable
import floating.FloatPage
import toast.ToastUtil
import app.report.TimeTickRunnable
import app.game2.ExecutorHolder

/**
 * 日志悬浮视图，可复制日志信息
 */
@SuppressLint("ViewConstructor")
class LogView(activity: AppCompatActivity) : LinearLayout(activity), FloatPage, Controllable {

    /**
     * Holds the text that the send icon copies and shares; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var builder: StringBuilder
    lateinit var binding: FloatViewBaseBinding

    /**
     * The binding is inflated first, because every later step reads binding.
     */
    init {
        tag = "LOG_VIEW"
        val viewModel = ViewModelProvider(this.activity as AppCompatActivity)[GameViewModel::class.java]
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout and
        // the returned binding already refers to it.
        binding = DataBindingUtil.inflate(inflater, R.layout.item_logview, this, true)
        val logWatcher = TimeTickRunnable(this, 4)
        // The runnable receives this view and runs on the shared pool, so the constructor does not
        // wait for it.
        ExecutorHolder.POOL.execute(logWatcher)

        binding.tipText.movementMethod = ScrollingMovementMethod.getInstance()
        setOnClickListener(binding.testButton, binding.sendIcon)
        // The log info row starts hidden.
        binding.logInfoLayout.visibility = View.GONE
    }

    override fun onClick(view: View) {
        when(view){
            binding.testButton ->{
            }
            binding.sendIcon ->{
                ClipboardUtils.copyText(builder.toString())
                ToastUtil.showSuccess("信息已复制")
                // The copy and toast happen either way; only the share intent depends on the icon
                // still being clickable.
                if (binding.sendIcon.isClickable) {
                    ActivityUtils.startActivity(IntentUtils.getShareTextIntent(builder.toString()))
                }
            }
        }
    }

    companion object
}
