/*
 * One object serves GameView both as an Rx consumer of numeric progress and as a cancel listener,
 * and the type given at construction fixes its behaviour.
 */
package app.game2;

import com.raltelin.shahe.model.GameLoading;

import app.popup.PayTypeDialog;

/**
 * Callback shared by GameView steps: type 3 closes the game on onCancel(), other types retry; for accept(),
 * type 0 posts load progress and others zip progress.
 */
public final class GameLoadingCallback implements io.reactivex.functions.Consumer<Object>, PayTypeDialog.PayTypeListener, callback.OnCancelListener {
    public final int type;
    public final GameView gameView;

    @Override
    public final void onCancel() {
        switch (type) {
            case 3:
                {
                    GameView gameView = this.gameView;
                    // The closed flag is set synchronously before closeGame, so observers of
                    // gameClosed react before the game is closed.
                    gameView.comModel.gameClosed.setValue(Boolean.TRUE);
                    gameView.closeGame();
                    return;
                }
            default:
                {
                    GameView gameView = this.gameView;
                    // Any type other than 3 restarts loading through the static helper on the same
                    // view.
                    GameView.retryLoad(gameView);
                    return;
                }
        }
    }

    @Override
    public final void accept(Object o) {
        switch (type) {
            case 0:
                {
                    GameView gameView = this.gameView;
                    // The item must be a Long and is narrowed to int for GameLoading, so 57L
                    // becomes 57; a value outside int range would wrap.
                    long longValue = (Long) o;
                    GameLoading loading = GameLoading.loadIng((int) longValue);
                    // postValue lets this run on any thread, and observers get the value later on
                    // the main thread.
                    gameView.gameLoading.postValue(loading);
                    return;
                }
            default:
                {
                    GameView gameView = this.gameView;
                    long longValue = (Long) o;
                    // Same conversion as above; only the GameLoading factory differs.
                    GameLoading loading = GameLoading.zipIng((int) longValue);
                    gameView.gameLoading.postValue(loading);
                    return;
                }
        }
    }

    public GameLoadingCallback(GameView gameView, int type) {
        this.type = type;
        this.gameView = gameView;
    }
}
