// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core), which no registry serves: a popup
// whose content sits in the middle of the screen.
package popup;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import popupbase.AppDialog;

public class CenterPopup extends AppDialog {

    public CenterPopup(Context context) {
        super(context);
    }

    @Override
    public void initPopupContent() {
        ((FrameLayout.LayoutParams) getPopupContentView().getLayoutParams()).gravity = Gravity.CENTER;
        super.initPopupContent();
    }
}
