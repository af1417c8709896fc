/*
 * Animation listener that starts loading a game once the splash animation ends. It reads the
 * activity's launch intent, gets a game id from it through getGameIdFromIntent with false as the
 * first argument, and passes that id to loadGame.
 */
package app.game;

import android.content.Intent;
import android.view.animation.Animation;

import com.raltelin.shahe.ui.game.MainActivity;

import common.NullChecks;

public final class SplashAnimationListener implements Animation.AnimationListener {

    public final MainActivity activity;

    @Override
    public final void onAnimationEnd(Animation animation) {
        NullChecks.checkParamNotNull(animation, "animation");
        MainActivity mainActivity = this.activity;
        Intent intent = mainActivity.getIntent();
        // A null intent throws NullPointerException with the message "intent must not be null"
        // before any game id is looked up.
        NullChecks.checkNotNullNamed(intent, "intent");
        mainActivity.loadGame(mainActivity.getGameIdFromIntent(false, intent));
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        NullChecks.checkParamNotNull(animation, "animation");
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        NullChecks.checkParamNotNull(animation, "animation");
    }

    public SplashAnimationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

}
