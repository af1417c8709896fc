// Stand-in for XPopup's PopupInfo (com.lxj.xpopup.core), which no registry serves: the settings a
// popup reads when it is shown and when the user presses back or touches outside it.
package popup;

public class PopupInfo {
    /** Back press dismisses the popup (while cancelable). */
    public Boolean isDismissOnBackPressed = true;
    /** A touch outside the popup's content dismisses it (while cancelable). */
    public Boolean isDismissOnTouchOutside = true;
    /** False keeps the popup open on back press and outside touch alike. */
    public Boolean cancelable = true;
    /** Dims the screen behind the popup. */
    public Boolean hasShadowBg = true;
    /** Set by one caller; its meaning is unknown, so the popup does not read it. */
    public Boolean f;
    /** Moves the popup's content down by this many pixels (up when negative). */
    public int offsetY;
}
