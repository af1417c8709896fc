// Stand-in for one of XPopup's popup animators (com.lxj.xpopup.animator), which no registry serves:
// built from the content view and an animation constant.
package animator;

import android.view.View;

/**
 * Animates nothing, unlike XPopup's, which scales and fades the view.
 */
public class ScaleAlphaAnimator extends PopupAnimator {
    public final int animation;

    public ScaleAlphaAnimator(View targetView, int animation) {
        super(targetView);
        this.animation = animation;
    }
}
