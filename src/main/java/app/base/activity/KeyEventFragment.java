package app.base.activity;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

/**
 * A fragment that is offered the key events of its activity before the activity handles them.
 */
public class KeyEventFragment extends Fragment {

    /**
     * Offers the event to the resumed child fragments of the same kind; returns true when one of
     * them consumed it.
     */
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // Only resumed children are asked, and each one passes the event on to its own
            // children in turn.
            if (fragment instanceof KeyEventFragment && fragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED && ((KeyEventFragment) fragment).handleKeyEvent(keyEvent)) {
                // The first child that consumes the event ends the search; children are asked in
                // the fragment manager's list order.
                return true;
            }
        }
        return false;
    }
}
