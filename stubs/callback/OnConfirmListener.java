// Stand-in for XPopup's OnConfirmListener (com.lxj.xpopup.interfaces), which no registry serves:
// called when the user confirms a popup.
package callback;

public interface OnConfirmListener {
    void onConfirm();
}
