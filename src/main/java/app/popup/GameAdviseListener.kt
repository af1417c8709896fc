/*
 * Handles the game suggestion response for ExitDialog. On success it shows the dialog's list with
 * the window_ios_in animation, stores the returned data as gameList and passes it to the adapter.
 * ExitDialog.onCreate must have set exitGameList and gameAdapter first, or the non-null assertions
 * throw.
 */
package app.popup

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import com.cqzj.tksb.R
import com.raltelin.shahe.base.nets.BoxBeanResponseListener
import com.raltelin.shahe.base.nets.BoxParameter
import com.raltelin.shahe.model.BoxHallAdvise
import com.raltelin.shahe.model.Game

class GameAdviseListener(val dialog: ExitDialog) : BoxBeanResponseListener<BoxHallAdvise>() {

    override fun onSuccess(context: Context, postType: BoxParameter.POST_TYPE, boxGameAdvise: BoxHallAdvise) {
        dialog.exitGameList!!.also {
            it.visibility = View.VISIBLE
            it.animation =
                AnimationUtils.loadAnimation(this@GameAdviseListener.dialog.context, R.anim.window_ios_in)
        }
        this@GameAdviseListener.dialog.gameList = boxGameAdvise.getData() as ArrayList<Game>
        this@GameAdviseListener.dialog.gameAdapter!!.setList(this@GameAdviseListener.dialog.gameList)

    }
}
