// Stand-in for one of XPopup's popup animators (com.lxj.xpopup.animator), which no registry serves,
// under the obfuscated name the code uses: built from the content view and an animation constant.
package g5;

import android.view.View;

public class c_2 extends a_2 {
    public final int animation;

    public c_2(View targetView, int animation) {
        super(targetView);
        this.animation = animation;
    }
}
