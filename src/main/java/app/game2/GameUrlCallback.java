/*
 * Opens the game URL in GameView once an Rx event arrives, then reports load progress 0.
 */
package app.game2;

import com.cqzj.tksb.R;
import com.raltelin.shahe.model.GameLoading;

public final class GameUrlCallback implements io.reactivex.functions.Consumer<Object> {
    public final io.reactivex.disposables.Disposable disposable;
    public final String gameUrl;
    public final GameView gameView;

    @Override
    public final void accept(Object o) {
        io.reactivex.disposables.Disposable disposable = this.disposable;
        String gameUrl = this.gameUrl;
        GameView gameView = this.gameView;
        // The subscription is disposed first, so later emissions do not load the page again.
        disposable.dispose();
        com.blankj.utilcode.util.LogUtils.d("gameUrl:" + gameUrl);
        // The provider id resource is appended as a query, e.g. index.html becomes
        // index.html?providerId= followed by that string.
        gameView.loadUrl(gameUrl + "?providerId=" + gameView.getResources().getString(R.string.provider_id));
        gameView.gameLoading.postValue(GameLoading.loadIng(0));
    }

    public GameUrlCallback(io.reactivex.disposables.Disposable disposable, String gameUrl, GameView gameView) {
        this.disposable = disposable;
        this.gameUrl = gameUrl;
        this.gameView = gameView;
    }
}
