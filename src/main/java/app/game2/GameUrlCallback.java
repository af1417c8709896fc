package app.game2;

import com.cqzj.tksb.R;
import com.raltelin.shahe.model.GameLoading;

public final class GameUrlCallback implements e6.b_2 {
    public final c6.b_2 disposable;
    public final String gameUrl;
    public final GameView gameView;

    @Override
    public final void c(Object o) {
        c6.b_2 disposable = this.disposable;
        String gameUrl = this.gameUrl;
        GameView gameView = this.gameView;
        // The subscription is disposed first so this callback fires once.
        disposable.b();
        com.blankj.utilcode.util.n_2.b("gameUrl:" + gameUrl);
        // The provider id is appended with "?", so gameUrl must not already carry a query string.
        gameView.loadUrl(gameUrl + "?providerId=" + gameView.getResources().getString(R.string.provider_id));
        gameView.gameLoading.postValue(GameLoading.loadIng(0));
    }

    public GameUrlCallback(c6.b_2 disposable, String gameUrl, GameView gameView) {
        this.disposable = disposable;
        this.gameUrl = gameUrl;
        this.gameView = gameView;
    }
}
