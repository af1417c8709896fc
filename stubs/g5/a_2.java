// Stand-in for XPopup's PopupAnimator (com.lxj.xpopup.animator), which no registry serves, under the
// obfuscated name the code uses: the animator a popup names for its content view. The stand-in
// popups show and dismiss without animation, so only the type and its target are kept.
package g5;

import android.view.View;

public abstract class a_2 {
    public final View targetView;

    protected a_2(View targetView) {
        this.targetView = targetView;
    }
}
