/*
 * Runs on the view's thread once the downloaded file's entries have been copied into the view's
 * storage folder: it reports the update as complete, logs the file path, loads the game's start
 * URL for the view's game id and then resets the loading progress to 0.
 */
package app.game2;

import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.GameLoading;

import java.io.File;

public final class DownloadCompleteTask implements Runnable {
    public final Game game;
    public final File downFile;
    public final GameView view;

    public DownloadCompleteTask(GameView gameView, File file, Game game) {
        this.view = gameView;
        this.downFile = file;
        this.game = game;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GameView gameView = this.view;
        File downFile = this.downFile;
        Game game = this.game;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(downFile, "downFile");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(game, "game");
        // The complete state is posted before loadGame and the zero-progress state after it, so
        // observers see them in that order.
        gameView.gameLoading.postValue(GameLoading.downBoxUpdateComplete());
        com.blankj.utilcode.util.LogUtils.d(new StringBuilder("文件已读取完成：").append(downFile.getAbsolutePath()).toString());
        String gameId = gameView.gameId;
        String startUrl = game.getStartUrl();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(startUrl, "game.startUrl");
        gameView.loadGame(gameId, startUrl);
        gameView.gameLoading.postValue(GameLoading.loadIng(0));
    }
}
