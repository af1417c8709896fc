package adapter;

import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cqzj.tksb.R;
import com.raltelin.shahe.model.Game;

import java.util.List;

/**
 * The opened games' caches: each row shows the game, the size of its cache and whether it is
 * checked for clearing.
 */
public class GameCacheAdapter extends GameAdapter {

    public GameCacheAdapter(List<Game> games, int type) {
        super(games, type);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Rows use the cache layout instead of item_game, so it must still hold the icon and name
        // ids that the parent binds.
        return createBaseViewHolder(parent, R.layout.item_cache_game);
    }

    @Override
    protected void convert(BaseViewHolder holder, Game game) {
        super.convert(holder, game);
        holder.setText(R.id.item_cache_size, game.getCacheSize());
        AppCompatCheckBox checkBox = holder.getView(R.id.checkCache);
        // Set on every bind because rows are recycled; otherwise a reused row would keep the
        // previous game's check.
        checkBox.setChecked(game.isCheck());
    }
}
