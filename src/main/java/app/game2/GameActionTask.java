/*
 * Callback for confirm buttons on the main screen and for an RxJava mapping step that unpacks a
 * game archive. onConfirm() either makes a game the main one or loads a game by id, depending on
 * the tag. apply() ignores its Integer input apart from a null check, unpacks the zip for the
 * view's game id, deletes the archive and reports completion.
 */
package app.game2;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.GameLoading;
import com.raltelin.shahe.model.GameZipInfo;
import com.raltelin.shahe.ui.game.MainActivity;
import storage.CachePaths;
import toast.ToastUtil;

import java.io.File;

/**
 * One callback object serving several call sites: kind picks the branch in onConfirm(), and owner and
 * payload are cast to the types that branch expects, so a mismatched tag fails with a
 * ClassCastException.
 */
public final class GameActionTask implements io.reactivex.functions.Function<Object, Object>, callback.OnConfirmListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public GameActionTask(Object owner, Object payload, int tag) {
        this.kind = tag;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // callback.OnConfirmListener
    public final void onConfirm() {
        // Tag 1 expects a String game id as payload; every other tag expects a Game.
        switch (this.kind) {
            default:
                MainActivity mainActivity = (MainActivity) this.owner;
                Game game = (Game) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(game, "game");
                // Posting to switchGame lets observers of the main activity's model react; the
                // toast follows right away.
                mainActivity.getComModel().switchGame.postValue(game);
                ToastUtil.show("已设置为主游戏");
                return;
            case 1:
                MainActivity activity = (MainActivity) this.owner;
                String gameId = (String) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
                activity.loadGame(gameId);
                return;
        }
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        GameView gameView = (GameView) this.owner;
        GameZipInfo gameZipInfo = (GameZipInfo) this.payload;
        Integer value = (Integer) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameView, "gameView");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameZipInfo, "zipInfo");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");
        // unpack the downloaded archive into the game folder, then delete the archive
        String zipPath = CachePaths.getZipPath(gameView.gameId);
        try {
            String gameId = gameView.gameId;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameId, "gameId");
            String gameRoot = CachePaths.gameRoot;
            String separator = File.separator;
            // For game id "g1" and separator "/", the archive unpacks into gameRoot followed by
            // "g1/g1/".
            ZipUtils.unzipFile(zipPath, gameRoot + gameId + separator + gameId + separator);
        } catch (Exception e) {
            FileUtils.delete(zipPath);
            LogUtils.d("ZipUtils.unzipFile.Exception", e.getMessage());
        }
        // The archive is deleted and completion reported whether or not unpacking succeeded; after
        // a failure the delete runs a second time.
        FileUtils.delete(zipPath);
        gameZipInfo.zipComplete();
        gameView.gameLoading.postValue(GameLoading.zipComplete());
        // The empty string becomes the value emitted downstream.
        return "";
    }
}
