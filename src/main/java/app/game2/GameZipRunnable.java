/*
 * Defers one of two GameView steps, chosen by which constructor built the object. Type 0 looks up
 * the content length of the box update URL and posts a BoxUpdateRunnable to the view, so the
 * comparison and loading run on the UI thread. Type 1 hands the game URL and zip info to
 * loadGameUrl. The target field holds a File for type 0 and a GameZipInfo for type 1, and the
 * casts in run rely on that.
 */
package app.game2;

import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.GameZipInfo;

import java.io.File;

import files.AtlasStreamHolder;

public final class GameZipRunnable implements Runnable {
    public final int type;
    public final String url;
    public final GameView gameView;
    public final Object target;
    public final Game game;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                {
                    String boxUpdateUrl = this.url;
                    GameView gameView = this.gameView;
                    File file = (File) this.target;
                    Game game = this.game;
                    // The lookup runs on whatever thread runs this task; only its result is posted
                    // to the view.
                    long remoteLength = AtlasStreamHolder.getUrlContentLength(boxUpdateUrl);
                    gameView.post(new BoxUpdateRunnable(file, gameView, remoteLength, game, boxUpdateUrl));
                    return;
                }
            default:
                {
                    GameView gameView = this.gameView;
                    String gameUrl = this.url;
                    GameZipInfo gameZipInfo = (GameZipInfo) this.target;
                    gameView.loadGameUrl(gameUrl, gameZipInfo);
                    return;
                }
        }
    }

    public GameZipRunnable(String url, GameView gameView, File file, Game game) {
        type = 0;
        this.url = url;
        this.gameView = gameView;
        this.target = file;
        this.game = game;
    }

    public GameZipRunnable(GameView gameView, Game game, String url, GameZipInfo gameZipInfo) {
        type = 1;
        this.gameView = gameView;
        this.game = game;
        this.url = url;
        this.target = gameZipInfo;
    }
}
