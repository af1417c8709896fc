package action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public interface KeyboardAction {

    /**
     * Hides the keyboard shown for the given view; a null view does nothing.
     */
    default void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The view's window token picks which window's keyboard is hidden; flags 0 asks for no
            // special hide mode.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
