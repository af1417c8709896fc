/*
 * Receives the progress and outcome of a game package download and feeds the game view. Progress
 * becomes loading states for the view's observers. Success sends the file to DownloadCheckTask on
 * the shared pool, which copies its entries into storage and then loads the game; failure skips
 * the package and loads the game's start URL at once, so both outcomes end in loadGame.
 */
package app.game2;

import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.GameLoading;
import com.raltelin.shahe.tool.baseokhttp.listener.OnDownloadListener;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

public final class DownloadListener implements OnDownloadListener {
    public final Game game;
    /**
     * Sent unchanged with each progress value.
     */
    public final long remoteLength;
    public final String url;
    public final GameView gameView;

    public DownloadListener(GameView gameView, Game game, long remoteLength, String url) {
        this.gameView = gameView;
        this.game = game;
        this.remoteLength = remoteLength;
        this.url = url;
    }

    @Override // com.raltelin.shahe.tool.baseokhttp.listener.OnDownloadListener
    public final void onDownloadFailed(Exception e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "e");
        // The exception is only null-checked; the log records the URL, not the error.
        com.blankj.utilcode.util.LogUtils.d(new StringBuilder("下载失败：").append(this.url).toString());
        GameView gameView = this.gameView;
        String gameId = gameView.gameId;
        String startUrl = this.game.getStartUrl();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(startUrl, "game.startUrl");
        gameView.loadGame(gameId, startUrl);
    }

    @Override // com.raltelin.shahe.tool.baseokhttp.listener.OnDownloadListener
    public final void onDownloading(int progress) {
        // Every progress call posts a new loading state with the remote length.
        GameLoading loading = GameLoading.downBoxUpdateIng(progress, this.remoteLength);
        this.gameView.gameLoading.postValue(loading);
    }

    @Override // com.raltelin.shahe.tool.baseokhttp.listener.OnDownloadListener
    public final void onDownloadSuccess(File downFile) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(downFile, "downFile");
        ThreadPoolExecutor executor = ExecutorHolder.POOL;
        GameView gameView = this.gameView;
        DownloadCheckTask task = new DownloadCheckTask(gameView, downFile, this.game);
        // The copy runs on the pool rather than on the calling thread.
        executor.execute(task);
    }
}
