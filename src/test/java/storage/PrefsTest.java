package storage;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.raltelin.shahe.model.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Prefs gives back what it stored: a string as it is and an object through its JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsTest {

    @Test
    public void givesBackWhatItStored() {
        Prefs.saveString("apkChannel", "c1");
        Game game = new Game();
        game.setGameName("g");
        game.setStartUrl("https://game.example/indexapp.html");
        Prefs.saveMainGame(game);

        assertEquals("c1", Prefs.getString("apkChannel", ""));
        Game saved = Prefs.getInstance().getObject("mainGM", Game.class);
        assertEquals("g", saved.getGameName());
        assertEquals("https://game.example/indexapp.html", saved.getStartUrl());
    }
}
