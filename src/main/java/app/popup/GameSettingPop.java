/*
 * Centered pop-up that shows a game's name and rounded icon with cancel and confirm buttons.
 * Confirm goes through ViewClickDispatcher kind 0, which schedules dismissal after 100 ms and then
 * calls confirmListener if it is set. Cancel is handled by ClickHandler with kind 1.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.game2.ClickHandler;
import com.cqzj.tksb.R;
import com.raltelin.shahe.base.glide.GlideApp;
import com.raltelin.shahe.model.Game;
import callback.OnCancelListener;
import callback.OnConfirmListener;

@SuppressLint("ViewConstructor")
public final class GameSettingPop extends com.raltelin.shahe.base.ui.BaseCenterPop {

    public OnConfirmListener confirmListener;
    public OnCancelListener cancelListener;
    public final Game game;

    public GameSettingPop(androidx.appcompat.app.AppCompatActivity activity, Game game) {
        super(activity);
        this.game = game;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.game_set_main;
    }

    @Override
    public final  void doAfterShow() {
        super.doAfterShow();
    }

    @Override
    public final  void onCreate() {
        super.onCreate();
        TextView tvGame = findViewById(R.id.tvGName);
        TextView tvCancel = findViewById(R.id.tvCancel);
        TextView tvConfirm = findViewById(R.id.tvConfirm);
        ImageView gameIcon= findViewById(R.id.gameIcon);
        tvGame.setVisibility(View.VISIBLE);
        tvGame.setText(game.getGameName());
        // getDimension returns pixels and the cast truncates them, so a dp_8 of 21.0 px gives a 21
        // px corner radius. ic_launcher is shown if loading fails.
        GlideApp.with(getContext()).load(game.getGameIcon()).transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_8))).error(R.drawable.ic_launcher).into(gameIcon);

        tvCancel.setOnClickListener(new ClickHandler(this, 1));
        // Kind 0 tells the dispatcher that the target is a GameSettingPop; a different kind would
        // cast it to another type.
        tvConfirm.setOnClickListener(new ViewClickDispatcher(this, 0));
    }

}
