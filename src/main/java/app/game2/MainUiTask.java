/*
 * Small jobs posted by the game and main screens, chosen by tag. Tag 0 shows the loading overlay
 * with a text, tag 1 starts a background code request whose result goes to a screen-capture
 * permission handler, and tag 2 launches a game by id from the main activity. The two-argument
 * constructor always sets tag 2.
 */
package app.game2;

import android.view.View;

import com.hjq.permissions.OnPermissionCallback;
import com.raltelin.shahe.base.glide.ScreenCapturePermissionHandler;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.ui.game.MainActivity;
import request.CodeTask;
import request.CodeThread;

import java.util.Objects;

public final class MainUiTask implements Runnable {
    public final int which;
    public final Object target;
    public final String text;

    /**
     * text is the overlay message, the code or the game id, according to the tag.
     */
    public MainUiTask(Object target, String text, int tag) {
        this.which = tag;
        this.target = target;
        this.text = text;
    }

    public MainUiTask(String gameId, MainActivity mainActivity) {
        this.which = 2;
        this.text = gameId;
        this.target = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.which) {
            case 0:
                GameView gameView = (GameView) this.target;
                String text = this.text;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
                // The text is set before the layout is made visible, so the overlay appears with
                // the new message.
                gameView.binding.gameLoadingText.setText(text);
                gameView.binding.gameLoadingLayout.setVisibility(View.VISIBLE);
                return;
            case 1:
                OnPermissionCallback callback = (OnPermissionCallback) this.target;
                String code = this.text;
                Objects.requireNonNull(callback);
                com.blankj.utilcode.util.LogUtils.d("CODE:" + code);
                new CodeThread(new CodeTask(code, new ScreenCapturePermissionHandler(callback))).start();
                return;
            default:
                String gameId = this.text;
                MainActivity activity = (MainActivity) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
                // The Game carries only the id; launchGame gets no other fields from here.
                Game game = new Game();
                game.setGameId(gameId);
                activity.getComModel().launchGame(game);
                return;
        }
    }
}
