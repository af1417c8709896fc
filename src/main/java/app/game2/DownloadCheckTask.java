/*
 * Background step of the game launch, with two jobs picked by constructor. The first constructor
 * builds a polling check meant to run repeatedly on the given scheduler: it counts down attempts,
 * watches the shared result flag in comModel, and shuts the scheduler down on timeout or success.
 * The second copies the entries read from a downloaded file into the view's storage folder and
 * then hands over to DownloadCompleteTask on the view's thread.
 */
package app.game2;

import android.view.View;

import com.raltelin.shahe.model.Game;
import kotlin.jvm.internal.Ref;
import app.popup.MessageDialog;
import presets.DialogPresets;
import files.AtlasStreamHolder;
import dialogkit.DialogKit;
import popupbase.AppDialog;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.ScheduledExecutorService;

public final class DownloadCheckTask implements Runnable {
    public final int which;
    /**
     * Holds the countdown for tag 0 and the downloaded file for tag 1; extra likewise holds the
     * scheduler or the game.
     */
    public final Serializable file;
    public final GameView gameView;
    public final Object extra;

    public DownloadCheckTask(Ref.IntRef count, GameView gameView, ScheduledExecutorService scheduledExecutorService) {
        this.which = 0;
        this.file = count;
        this.gameView = gameView;
        this.extra = scheduledExecutorService;
    }

    public DownloadCheckTask(GameView gameView, File file, Game game) {
        this.which = 1;
        this.gameView = gameView;
        this.file = file;
        this.extra = game;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.which) {
            case 0:
                // runs repeatedly: gives up with a retry dialog when the count reaches zero,
                // finishes as soon as the result flag turns true
                Ref.IntRef count = (Ref.IntRef) this.file;
                ScheduledExecutorService scheduler = (ScheduledExecutorService) this.extra;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(count, "count");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
                // The count is decremented before the test, so a count of 3 times out on the third
                // run (3, 2, 1, 0); a count that starts at zero or below never reaches zero here,
                // leaving the result flag as the only way out.
                if (--count.element == 0) {
                    gameView.hideLoadingMessage();
                    DialogKit.Builder dialogBuilder = new DialogKit.Builder(gameView.getContext());
                    dialogBuilder.popupInfo.cancelable = Boolean.FALSE;
                    AppDialog build = new MessageDialog(gameView.getContext(), "提示", "请求超时，请重试", "关闭", "重试",
                            DialogPresets.DEFAULT, new ClickAction(gameView, 3));
                    dialogBuilder.attach(build);
                    build.show();
                    // Shutting down the scheduler stops further runs; the result check below still
                    // executes in this same run.
                    scheduler.shutdown();
                }
                // areEqual tolerates a null flag, which counts as not ready.
                if (kotlin.jvm.internal.Intrinsics.areEqual(gameView.comModel.resultReady.getValue(), Boolean.TRUE)) {
                    gameView.hideLoadingMessage();
                    gameView.comModel.progressVisibility.postValue(View.GONE);
                    gameView.comModel.gameStarted.postValue(Boolean.TRUE);
                    scheduler.shutdown();
                    return;
                }
                return;
            default:
                File downFile = (File) this.file;
                Game game = (Game) this.extra;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(downFile, "downFile");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(game, "game");
                // The file work runs here, off the main thread; the follow-up task is posted to
                // the view so it runs on the view's thread.
                AtlasStreamHolder.copyEntries(gameView.storageDir, AtlasStreamHolder.readEntries(downFile));
                gameView.post(new DownloadCompleteTask(gameView, downFile, game));
                return;
        }
    }
}
