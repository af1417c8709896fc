package floating;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Something that has a Context and can find the Activity behind it.
 */
public interface Controllable {

    Context getContext();

    /**
     * The Activity the context belongs to, unwrapping context wrappers; null when there is none.
     */
    default Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
