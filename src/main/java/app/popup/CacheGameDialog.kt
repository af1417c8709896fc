/*
 * Shows a centered popup listing cached games. onCreate gets the GameViewModel, binds the title,
 * close and confirm views, and passes the list view and check-all box to a ViewSetupRunnable on
 * ExecutorHolder.POOL. Confirm starts a MultiTaskRunnable on the same pool with this dialog as its
 * first argument. Dismissing clears every cached game's check flag, saves through Prefs and raises
 * showWindow on the model, so onCreate must run before dismiss.
 */
package app.popup

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.game.GameViewModel
import adapter.GameAdapter
import com.cqzj.tksb.R
import com.raltelin.shahe.base.ui.BaseCenterPop
import com.raltelin.shahe.model.Game
import app.game2.MultiTaskRunnable
import floating.FloatPage
import storage.Prefs
import app.game2.ExecutorHolder

@SuppressLint("ViewConstructor")
class CacheGameDialog(activity: AppCompatActivity) : BaseCenterPop(activity), FloatPage {

    companion object {
        /**
         * Passed as the last argument of ViewSetupRunnable in onCreate; nothing else in this class
         * reads it.
         */
        const val DEFAULT_VALUE = 0
    }

    @JvmField
    var gameCacheList: ArrayList<Game> = arrayListOf()
    @JvmField
    var gameList: ArrayList<Game> = arrayListOf()
    lateinit var titleTV: TextView
    lateinit var cacheClose: ImageView
    lateinit var cacheConfirm: Button
    @JvmField
    var gameAdapter: GameAdapter? = null//缓存游戏适配器
    lateinit var comModel: GameViewModel

    override fun getPopupWidth(): Int {
        // The width is 95% of the screen width; for example 1080 gives 1026.
        return (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * 0.95f).toInt()
    }

    /**
     * Same 95% scale as the width, taken from the screen height; for example 2400 gives 2280.
     */
    override fun getMaxHeight(): Int {
        return (com.blankj.utilcode.util.ScreenUtils.getScreenHeight() * 0.95f).toInt()
    }

    override fun getImplLayoutId(): Int {
        // Outside taps and the back key are turned off, so the popup closes only through dismiss,
        // for example from the close icon.
        popupInfo.isDismissOnTouchOutside = false
        popupInfo.isDismissOnBackPressed = false
        return R.layout.dialog_cache_game
    }

    override fun onClick(v: View?) {
        when (v) {
            cacheClose -> {
                dismiss()
            }
            // The title is matched so that it is handled, but a tap on it does nothing.
            titleTV -> {
            }
            cacheConfirm -> {
                ExecutorHolder.POOL.execute(
                    MultiTaskRunnable(
                        this,
                        2
                    )
                )
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The model is scoped to the host activity, so other screens of that activity share the
        // same GameViewModel instance.
        comModel = ViewModelProvider(context as AppCompatActivity).get(GameViewModel::class.java)
        titleTV = findViewById(R.id.cache_title_text)!!
        cacheClose = findViewById(R.id.ivCancel)!!
        cacheConfirm = findViewById(R.id.tvConfirm)!!
        val cacheGameList: RecyclerView? = findViewById(R.id.cache_game_recyclerView)
        val cacheCheckAll: AppCompatCheckBox? = findViewById(R.id.checkAllCache)
        // The list and check-all views may be null and are passed as they are; their setup runs on
        // the pool thread, not inline.
        ExecutorHolder.POOL.execute(ViewSetupRunnable(this, cacheGameList, cacheCheckAll, DEFAULT_VALUE))
    }

    override fun dismiss() {
        super.dismiss()
        // Each check flag is cleared and written back at its index, and Prefs.save runs once per
        // entry, so an empty cache saves nothing.
        gameCacheList.forEachIndexed { index, game ->
            game.isCheck = false
            gameCacheList[index] = game
            Prefs.save(gameCacheList)
        }
        // Runs after super.dismiss(), so the GameViewModel showWindow flag is raised once the popup is
        // already closing; onCreate must have run first, or the lateinit comModel throws.
        comModel.showWindow.value = true
    }
}
