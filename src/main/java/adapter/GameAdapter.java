package adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cqzj.tksb.R;
import com.raltelin.shahe.base.glide.GlideApp;
import com.raltelin.shahe.model.Game;

import java.util.List;

/**
 * A list of games, each shown with its icon and name.
 */
public class GameAdapter extends BaseQuickAdapter<Game, BaseViewHolder> {

    /** The list's kind, as its screen gives it (1: the exit dialog's recommended games). */
    public final int type;

    /**
     * Kept so that getItemListener can return it; the adapter library holds its own reference to
     * the listener it calls.
     */
    private OnItemChildClickListener itemListener;

    /** Set by MainActivity for its game list: the activity and its icon cache. */
    public android.app.Activity activity;
    public app.game.GameIconCache iconCache;

    public GameAdapter(List<Game> games) {
        this(games, 0);
    }

    public GameAdapter(List<Game> games, int type) {
        super(R.layout.item_game, games);
        this.type = type;
    }

    public OnItemChildClickListener getItemListener() {
        return itemListener;
    }

    /**
     * A tap on a game's icon or name goes to the listener.
     */
    public void setItemListener(OnItemChildClickListener listener) {
        itemListener = listener;
        // Registers the two child views whose taps are delivered; without this the listener
        // receives no child clicks.
        addChildClickViewIds(R.id.item_game_icon, R.id.item_game_name);
        setOnItemChildClickListener(listener);
    }

    @Override
    protected void convert(BaseViewHolder holder, Game game) {
        holder.setText(R.id.item_game_name, game.getGameName());
        // The corner radius is read from dp_8 on each bind and truncated to whole pixels; a failed
        // load shows the launcher icon.
        GlideApp.with(getContext()).load(game.getGameIcon())
                .transform(new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_8)))
                .error(R.drawable.ic_launcher)
                .into((ImageView) holder.getView(R.id.item_game_icon));
    }
}
