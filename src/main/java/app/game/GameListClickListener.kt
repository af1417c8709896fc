/*
 * Handles list taps and dialog cancellation for MainActivity, with mode choosing the behaviour. On
 * cancel, mode 0 checks the JS version and other modes load the game whose id comes from the
 * activity's intent.
 */
package app.game

import android.view.View
import com.raltelin.shahe.model.Game
import com.raltelin.shahe.ui.game.MainActivity
import callback.OnCancelListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class GameListClickListener(
    val activity: MainActivity,
    val mode: Int
) : OnCancelListener, OnItemClickListener {

    override fun onCancel() {
        when (mode) {
            0 -> activity.checkJsVersion()
            else -> activity.loadGame(activity.getGameIdFromIntent(false, activity.intent))
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (mode) {
            1 -> {
                // The cast assumes the adapter holds Game items; any other item type throws
                // ClassCastException.
                activity.comModel.openGame(adapter.data[position] as Game)
                activity.dialog?.dismiss()
            }

            else -> {
                val clickedGame = adapter.data[position] as Game
                val currentGame = activity.comModel.currentGame.value
                // With no current game the left side is null, so the tap selects unless the tapped
                // id is also null.
                if (currentGame?.gameId != clickedGame.gameId) {
                    activity.selectGame(clickedGame)
                }
            }
        }
    }
}
