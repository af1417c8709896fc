/*
 * Restarts the game zip download when the loading view is tapped after a failure.
 */
package app.game2;

import android.view.View;

import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.GameLoading;
import com.raltelin.shahe.model.GameZipInfo;

import java.util.Objects;

public final class RetryDownloadClickListener implements View.OnClickListener {
    public final GameView gameView;
    public final Game game;

    public RetryDownloadClickListener(GameView gameView, Game game) {
        this.gameView = gameView;
        this.game = game;
    }

    @Override
    public final void onClick(View view) {
        GameView gameView = this.gameView;
        Game game = this.game;
        GameLoading value = gameView.gameLoading.getValue();
        // Only react while the loading view shows the download failure message
        if (value != null
                && Objects.equals("\u8d44\u6e90\u4e0b\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5", value.getMessage())) {
            // The zip info is rebuilt from the game id and start URL, and the new message is
            // published at once. The download then restarts with the last URL. A later tap no
            // longer matches the failure message, so repeated taps start only one download until
            // that message is set again.
            GameZipInfo gameZipInfo = GameZipInfo.getGameZipInfo(gameView.gameId, game.getStartUrl());
            value.setMessage("\u6e38\u620f\u8d44\u6e90\u4e0b\u8f7d\u4e2d...");
            gameView.gameLoading.setValue(value);
            String gameUrl = gameView.lastUrl;
            gameView.downloadGameZip(game, gameUrl, gameZipInfo);
        }
    }
}
