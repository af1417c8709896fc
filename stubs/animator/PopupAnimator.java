// Stand-in for XPopup's PopupAnimator (com.lxj.xpopup.animator), which no registry serves: the
// animator a popup names for its content view. The stand-in popups show and dismiss without
// animation, so only the type and its target are kept.
package animator;

import android.view.View;

public abstract class PopupAnimator {
    public final View targetView;

    protected PopupAnimator(View targetView) {
        this.targetView = targetView;
    }
}
