/*
 * Runs one of four actions against a game view, chosen by the tag: signals the main handler, tells
 * the page its SDK type and ends the loading state, refreshes the token or forwards the game key
 * depending on the current game's source, or passes the user's phone and the package channel to
 * the page.
 */
package app.game2;

import android.view.View;

import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.User;
import files.AtlasStreamHolder;

public final class GameWebTask implements Runnable {
    public final int which;
    public final GameView gameView;

    public GameWebTask(GameView gameView, int tag) {
        this.which = tag;
        this.gameView = gameView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.which) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
                // An empty message carries only its what code; the handler decides what 80002
                // triggers.
                gameView.mainHandler.sendEmptyMessage(80002);
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
                gameView.loadUrl("javascript:receiveGameSdkType('GameSdk')");
                gameView.loading.postValue(Boolean.TRUE);
                gameView.binding.loading.setVisibility(View.GONE);
                return;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
                Game value = gameView.comModel.currentGame.getValue();
                // Only a source of exactly "1" refreshes the token; a missing game or any other
                // source forwards the key.
                if (kotlin.jvm.internal.Intrinsics.areEqual("1", value != null ? value.getSource() : null)) {
                    GameView.refreshToken(gameView);
                } else {
                    gameView.comModel.gameKeyEvent.postValue(gameView.gameKey);
                }
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
                StringBuilder sb = new StringBuilder();
                sb.append("javascript:receiveGameChannel('");
                User user = gameView.comModel.user;
                sb.append(user != null ? user.getPhone() : null);
                sb.append("$$$$");
                // For phone P and channel C the call reads receiveGameChannel('P$$$$C'); with no
                // user the phone part becomes the text null.
                sb.append(AtlasStreamHolder.readChannel(gameView.getContext().getPackageResourcePath()));
                sb.append("')");
                gameView.loadUrl(sb.toString());
                return;
        }
    }
}
