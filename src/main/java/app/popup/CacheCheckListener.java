/*
 * Applies a select-all checkbox to a cache dialog: toggling it sets every game in the dialog's
 * cache list to the new checked state, pushes the list to the dialog's adapter when one exists and
 * saves it through Prefs.
 */
package app.popup;

import android.widget.CompoundButton;

import com.raltelin.shahe.model.Game;

import java.util.List;

import storage.Prefs;

import kotlin.jvm.internal.TypeIntrinsics;

public final class CacheCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CacheGameDialog dialog;

    public CacheCheckListener(CacheGameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Size is read once; with an empty list nothing is updated or saved.
        int size = dialog.gameCacheList.size();
        for (int i = 0; i < size; i++) {
            Game game = dialog.gameCacheList.get(i);
            game.setCheck(isChecked);
            List<Game> list = TypeIntrinsics.asMutableList(dialog.gameCacheList);
            if (null != list) {
                list.set(i, game);
            }
            if (null != dialog.gameAdapter) {
                dialog.gameAdapter.setList(dialog.gameCacheList);
            }
            //刷新缓存
            Prefs.save(dialog.gameCacheList);
        }
    }
}
