// Stand-in for XPopup's entry class (com.lxj.xpopup.XPopup), which no registry serves: its Builder
// collects popup settings and hands them to the popup it is given.
package dialogkit;

import android.content.Context;

import popup.PopupInfo;
import popupbase.AppDialog;

public final class DialogKit {

    public static class Builder {
        public final PopupInfo popupInfo = new PopupInfo();

        /**
         * Ignores the context, unlike XPopup's Builder.
         */
        public Builder(Context context) {
        }

        /** Gives the popup this builder's settings; the caller then shows it. */
        public AppDialog attach(AppDialog popup) {
            popup.popupInfo = popupInfo;
            return popup;
        }
    }
}
