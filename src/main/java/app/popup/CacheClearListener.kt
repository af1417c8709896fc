package app.popup

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.blankj.utilcode.util.FileUtils
import com.cqzj.tksb.R
import com.raltelin.shahe.model.Game
import callback.OnCancelListener
import callback.OnConfirmListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import storage.Prefs
import storage.CachePaths
import toast.ToastUtil

class CacheClearListener(private val dialog: CacheGameDialog) : OnCancelListener,
    OnConfirmListener, OnItemChildClickListener, OnItemClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        // The row is toggled through the checkCache view of the clicked row (or the box itself).
        val game = adapter.data[position] as Game
        val checkBox = view.findViewById<AppCompatCheckBox>(R.id.checkCache)!!
        checkBox.setChecked(!game.isCheck)
        game.isCheck = checkBox.isChecked
        val list = dialog.gameCacheList as MutableList<Game>?
        list?.set(position, game)
        dialog.gameAdapter?.setList(dialog.gameCacheList)
        Prefs.save(dialog.gameCacheList)
    }

    // A tap on the row toggles it as a tap on its check box does.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) =
        onItemChildClick(adapter, view, position)

    override fun onConfirm() {
        val games = dialog.gameList
        games.forEach {
            val cacheDir = it.cacheDir
            // Every game's cache directory is deleted, not just the checked ones.
            FileUtils.delete(cacheDir)
        }
        val cacheGames = CachePaths.getCacheGames()
        // iterate backwards so a removal does not skip the following entry
        for (index in cacheGames.indices.reversed()) {
            if (cacheGames[index]!!.isCheck) {
                cacheGames.remove(cacheGames[index])
            }
        }
        Prefs.save(cacheGames)
        dialog.gameCacheList = cacheGames
        dialog.gameAdapter?.setList(cacheGames)
        ToastUtil.showMessage("清理完成")
        dialog.dismiss()
    }


    override fun onCancel() {
        // Clearing modifies dialog.gameList in place, so anything holding the same list sees it
        // emptied.
        val list = dialog.gameList as MutableList<Game>?
        list?.clear()
    }
}
