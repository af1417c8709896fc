/*
 * Two shared observers chosen by mode. Mode 0 saves each observed Game to preferences under the
 * key mainGM. Any other mode casts the value to Boolean and then ignores it.
 */
package app.game;

import androidx.lifecycle.Observer;

import com.raltelin.shahe.model.Game;

import storage.Prefs;

public final class MainGameObserver implements Observer {
    public final int mode;
    /**
     * Shared instances: GAME_LISTENER expects Game values and FLAG_LISTENER expects Boolean
     * values, and a value of the wrong type fails the cast.
     */
    public static final MainGameObserver GAME_LISTENER = new MainGameObserver(0);
    public static final MainGameObserver FLAG_LISTENER = new MainGameObserver(1);

    public MainGameObserver(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (mode) {
            case 0:
                Game game = (Game) obj;
                Prefs.getInstance().put("mainGM", game);
                return;
            default:
                Boolean bool = (Boolean) obj;
                return;
        }
    }
}
