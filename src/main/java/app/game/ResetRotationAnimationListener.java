/*
 * Turns the game list's top arrow back to 0 degrees when an animation ends, undoing the 180
 * degrees set by CollapseExpandAnimationListener. The start and repeat callbacks only null-check
 * their argument.
 */
package app.game;

import android.view.animation.Animation;

import com.raltelin.shahe.ui.game.MainActivity;

import app.binding.MainBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ResetRotationAnimationListener implements Animation.AnimationListener {
    public final MainActivity activity;

    public ResetRotationAnimationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // The binding is read when the animation ends. If it is unset then, an
        // uninitialized-property exception is thrown and the arrow keeps its rotation.
        MainBinding mainBinding = this.activity.mBinding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        mainBinding.gameListTopArrow.setRotation(0.0f);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }
}
