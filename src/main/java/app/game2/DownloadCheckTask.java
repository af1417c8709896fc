package app.game2;

import com.raltelin.shahe.model.Game;
import kotlin.jvm.internal.Ref;
import app.popup.MessageDialog;
import presets.DialogPresets;
import files.AtlasStreamHolder;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Each constructor fixes which, so the fields are cast to the types that constructor stored.
 */
public final class DownloadCheckTask implements Runnable {
    public final int which;
    public final Serializable file;
    public final GameView owner;
    public final Object extra;

    public DownloadCheckTask(Ref.IntRef l_2Var, GameView pdAssetManagerActivity, ScheduledExecutorService scheduledExecutorService) {
        this.which = 0;
        this.file = l_2Var;
        this.owner = pdAssetManagerActivity;
        this.extra = scheduledExecutorService;
    }

    public DownloadCheckTask(GameView pdAssetManagerActivity, File file, Game game) {
        this.which = 1;
        this.owner = pdAssetManagerActivity;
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
                GameView this$0 = this.owner;
                ScheduledExecutorService scheduler = (ScheduledExecutorService) this.extra;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(count, "$count");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Decrements before testing, so a starting count of 3 gives up on the third run;
                // counts already at or below zero never reach zero and it never gives up.
                if (--count.element == 0) {
                    this$0.hideLoadingMessage();
                    dialogkit.DialogKit.Builder dialogBuilder = new dialogkit.DialogKit.Builder(this$0.getContext());
                    dialogBuilder.popupInfo.cancelable = Boolean.FALSE;
                    popupbase.AppDialog build = new MessageDialog(this$0.getContext(), "提示", "请求超时，请重试", "关闭", "重试",
                            DialogPresets.DEFAULT, new ClickAction(this$0, 3));
                    dialogBuilder.attach(build);
                    build.show();
                    scheduler.shutdown();
                }
                // Still checked after a timeout, so a result ready on the same run also starts the
                // game.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this$0.comModel.resultReady.getValue(), Boolean.TRUE)) {
                    this$0.hideLoadingMessage();
                    this$0.comModel.progressVisibility.postValue(8);
                    this$0.comModel.gameStarted.postValue(Boolean.TRUE);
                    scheduler.shutdown();
                    return;
                }
                return;
            default:
                GameView this$02 = this.owner;
                File downFile = (File) this.file;
                Game game = (Game) this.extra;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(downFile, "$downFile");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(game, "$game");
                // Copies the archive's entries into storageDir on this worker thread, then posts
                // completion to the view's thread.
                AtlasStreamHolder.copyEntries(this$02.storageDir, AtlasStreamHolder.readEntries(downFile));
                this$02.post(new DownloadCompleteTask(this$02, downFile, game));
                return;
        }
    }
}
