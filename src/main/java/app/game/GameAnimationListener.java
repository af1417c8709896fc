/*
 * Animation listener that hands its stored game to the activity's addGame once the animation ends.
 * The start and repeat callbacks do nothing beyond checking their argument.
 */
package app.game;

import android.view.animation.Animation;

import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.ui.game.MainActivity;

import common.NullChecks;

public final class GameAnimationListener implements Animation.AnimationListener {

    public final MainActivity activity;

    public final Game game;

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A null animation throws NullPointerException here, so addGame is not reached.
        NullChecks.checkParamNotNull(animation, "animation");
        MainActivity mainActivity = this.activity;
        Game game = this.game;
        mainActivity.addGame(game);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        NullChecks.checkParamNotNull(animation, "animation");
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        NullChecks.checkParamNotNull(animation, "animation");
    }

    public GameAnimationListener(MainActivity mainActivity, Game game) {
        this.activity = mainActivity;
        this.game = game;
    }
}
