// Stand-in for XPopup's OnCancelListener (com.lxj.xpopup.interfaces), which no registry serves:
// called when the user cancels a popup.
package callback;

public interface OnCancelListener {
    void onCancel();
}
