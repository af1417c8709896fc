/*
 * Handles the exit-confirm and settings-icon callbacks for one game tab in the main activity. On
 * confirm it removes the game from the shared list of opened games and drops the tab at the same
 * position, refreshes the pager, then selects the game at the pager's current position. A lone
 * remaining game is never removed; a toast is shown instead. In both cases it then posts false to
 * updateRequired. The icon click opens a settings popup whose confirm action is a GameActionTask
 * built with code 2.
 */
package app.game;

import app.game2.GameActionTask;
import app.popup.GameExitCallback;
import app.popup.GameSettingPop;

import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.ui.game.MainActivity;

import common.NullChecks;

import dialogkit.DialogKit;

import toast.ToastUtil;

import java.util.ArrayList;

public final class GameActionListener implements GameExitCallback {

    public final MainActivity activity;

    public final Game game;

    @Override
    public final void onConfirm() {
        MainActivity mainActivity = this.activity;
        Game game = this.game;
        // With one game or none left, nothing is removed and only the toast is shown.
        if (mainActivity.getComModel().openedGames.size() <= 1) {
            ToastUtil.show("主游戏不能退出");
        } else {
            // The index is read before removal because indexOf on a removed game returns -1;
            // openedGames and gameTabs must stay in the same order for this index to name the
            // matching tab.
            int indexOf = mainActivity.getComModel().openedGames.indexOf(game);
            mainActivity.getComModel().openedGames.remove(game);
            mainActivity.gameTabs.remove(indexOf);
            GameWebPagerAdapter adapter = mainActivity.pagerAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            ArrayList<Game> list = mainActivity.getComModel().openedGames;
            if (mainActivity.mBinding == null) {
                NullChecks.throwLateinit("mBinding");
                throw null;
            }
            // The pager's current item is read after the adapter refresh, so the selection follows
            // whatever position the pager shows once the tab is gone.
            mainActivity.selectGame(list.get(mainActivity.mBinding.vp.getCurrentItem()));
        }
        // This runs on both branches, including when the exit was refused.
        this.activity.getComModel().updateRequired.postValue(Boolean.FALSE);
    }

    @Override
    public final void onIconClick() {
        DialogKit.Builder dialogBuilder = new DialogKit.Builder(this.activity);
        GameSettingPop gameSettingPop = new GameSettingPop(this.activity, this.game);
        MainActivity mainActivity = this.activity;
        Game game = this.game;
        gameSettingPop.confirmListener = new GameActionTask(mainActivity, game, 2);
        dialogBuilder.attach(gameSettingPop);
        gameSettingPop.show();
    }

    public GameActionListener(MainActivity mainActivity, Game game) {
        this.activity = mainActivity;
        this.game = game;
    }
}
