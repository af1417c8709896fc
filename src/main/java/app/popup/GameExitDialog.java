/*
 * Builds a centered dialog asking whether to quit a running game, showing the game's icon and name
 * with the name highlighted in the question. Each of the three tappable views closes the dialog
 * and then calls the matching method of the optional GameExitCallback, which must be assigned to
 * listener before the tap.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cqzj.tksb.R;
import com.raltelin.shahe.base.glide.GlideApp;
import com.raltelin.shahe.model.Game;

import app.base.activity.BaseDialog;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public final class GameExitDialog extends BaseDialog.DialogBuilder<GameExitDialog> {

    public GameExitDialog(Context context, Game game) {
        super(context);

        setLayoutId(R.layout.game_set_main);
        setAnimStyle(R.style.IOSAnimStyle);
        setGravity(Gravity.CENTER);

        TextView titleView = findViewById(R.id.tvTitle);
        TextView gameNameView = findViewById(R.id.tvGName);
        gameIconView = findViewById(R.id.gameIcon);
        cancelView = findViewById(R.id.tvCancel);
        confirmView = findViewById(R.id.tvConfirm);

        setOnClickListener(confirmView, cancelView, gameIconView);
        // The red span covers only the name: for a 4-character name, indices 0 to 4 are colored
        // and the appended question keeps the default color.
        int length = game.getGameName().length();
        SpannableString spannableString = new SpannableString(game.getGameName() + "游戏中，是否退出？");
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The icon corners are rounded by the dp_8 dimension in pixels; a failed load shows
        // ic_launcher.
        GlideApp.with(context).load(game.getGameIcon()).transform(new RoundedCorners((int) context.getResources().getDimension(R.dimen.dp_8))).error(R.drawable.ic_launcher).into(gameIconView);
        titleView.setText(spannableString);
        gameNameView.setText(game.getGameName());
    }

    public final ImageView gameIconView;
    public final TextView cancelView;
    public final TextView confirmView;

    /**
     * Null until set; taps then just dismiss.
     */
    public GameExitCallback listener;

    @Override
    public void onClick(View view) {
        if (view == confirmView) {
            autoDismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (view == cancelView) {
            autoDismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (view == gameIconView) {
            autoDismiss();
            if (listener != null) {
                listener.onIconClick();
            }
        }
    }

    /**
     * Overrides only to mark build final; it returns the parent's result unchanged.
     */
    @Override
    public final BaseDialog build() {
        return super.build();
    }
}
