/*
 * Finishes the collapse of the game list on the main screen. When the animation ends, it hides the
 * list's recycler and turns the list's top arrow to 180 degrees. The activity's view binding is
 * read at that moment, so the binding must be set before the animation ends. The start and repeat
 * callbacks only null-check their argument.
 */
package app.game;

import android.view.View;
import android.view.animation.Animation;

import com.raltelin.shahe.ui.game.MainActivity;

import app.binding.MainBinding;

import kotlin.jvm.internal.Intrinsics;

public final class CollapseExpandAnimationListener implements Animation.AnimationListener {
    public final MainActivity activity;

    public CollapseExpandAnimationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // The binding is read once for each view. If it is unset at either read, an
        // uninitialized-property exception is thrown, and any view change made before that read is
        // kept.
        MainBinding mainBinding = this.activity.mBinding;
        if (mainBinding != null) {
            mainBinding.gameListRecycler.setVisibility(View.GONE);
            MainBinding mainBinding2 = this.activity.mBinding;
            if (mainBinding2 != null) {
                // 180 degrees marks the collapsed state; ResetRotationAnimationListener later sets
                // it back to 0.
                mainBinding2.gameListTopArrow.setRotation(180.0f);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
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
