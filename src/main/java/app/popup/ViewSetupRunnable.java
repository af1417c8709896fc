/*
 * Sets up the cache-game dialog in two steps chosen by mode: mode 0 loads the cached games into
 * the dialog and queues mode 1 through dialog.post, and mode 1 builds the adapter over that list
 * and wires its listeners. Splitting the steps means the list is filled before any adapter or
 * listener uses it.
 */
package app.popup;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.cqzj.tksb.R;

import adapter.GameCacheAdapter;

import storage.CachePaths;

public final class ViewSetupRunnable implements Runnable {
    public final CacheGameDialog dialog;
    public final RecyclerView recyclerView;
    public final AppCompatCheckBox checkBox;
    /**
     * 0 loads the list; any other value does the view setup.
     */
    public final int mode;

    public ViewSetupRunnable(CacheGameDialog dialog, RecyclerView recyclerView, AppCompatCheckBox checkBox, int mode) {
        this.dialog = dialog;
        this.recyclerView = recyclerView;
        this.checkBox = checkBox;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                dialog.gameCacheList = CachePaths.getCacheGames();
                dialog.post(new ViewSetupRunnable(dialog, recyclerView, checkBox, 1));
                return;
            }
            default: {
                recyclerView.setAdapter(dialog.gameAdapter = new GameCacheAdapter(dialog.gameCacheList, 0));
                if (dialog.gameAdapter != null) {
                    // Taps on the checkCache view inside a row arrive as child clicks.
                    int[] checkBoxViewIds = {R.id.checkCache};
                    for (int viewId : checkBoxViewIds) {
                        dialog.gameAdapter.addChildClickViewIds(viewId);
                    }
                }
                if (dialog.gameAdapter != null) {
                    // Item taps and child taps both go to a new CacheClearListener.
                    dialog.gameAdapter.setOnItemClickListener(new CacheClearListener(dialog));
                }
                if (dialog.gameAdapter != null) {
                    dialog.gameAdapter.setOnItemChildClickListener(new CacheClearListener(dialog));
                }
                checkBox.setOnCheckedChangeListener(new CacheCheckListener(dialog));
                dialog.setOnClickListener(new View[]{dialog.titleTV, dialog.cacheClose, dialog.cacheConfirm});
                // Clearing taskVisible is the last step, once the list is shown and wired.
                dialog.comModel.taskVisible.postValue(false);
            }
        }
    }
}
