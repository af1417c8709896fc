package app.game2;

import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.GameLoading;
import com.raltelin.shahe.tool.baseokhttp.listener.OnDownloadListener;
import app.game2.ExecutorHolder;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

public final class DownloadListener implements OnDownloadListener {
    public final Game game;
    public final long startTime;
    public final String url;
    public final GameView activity;

    public DownloadListener(GameView activity, Game game, long startTime, String str) {
        this.activity = activity;
        this.game = game;
        this.startTime = startTime;
        this.url = str;
    }

    @Override // com.raltelin.shahe.tool.baseokhttp.listener.OnDownloadListener
    public final void onDownloadFailed(Exception e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "e");
        com.blankj.utilcode.util.LogUtils.d(new StringBuilder("下载失败：").append(this.url).toString());
        GameView gameView = this.activity;
        String gameId = gameView.gameId;
        String startUrl = this.game.getStartUrl();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(startUrl, "game.startUrl");
        // A failed download still opens the game from its start URL, without the update.
        gameView.loadGame(gameId, startUrl);
    }

    @Override // com.raltelin.shahe.tool.baseokhttp.listener.OnDownloadListener
    public final void onDownloading(int progress) {
        // Every progress call posts a new loading state with the start time.
        GameLoading loading = GameLoading.downBoxUpdateIng(progress, this.startTime);
        this.activity.gameLoading.postValue(loading);
    }

    @Override // com.raltelin.shahe.tool.baseokhttp.listener.OnDownloadListener
    public final void onDownloadSuccess(File f) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(f, "downFile");
        // The copy runs on the shared pool so the reading stays off the caller's thread.
        ThreadPoolExecutor executor = ExecutorHolder.POOL;
        GameView gameView = this.activity;
        DownloadCheckTask task = new DownloadCheckTask(gameView, f, this.game);
        executor.execute(task);
    }
}
