package floating;

import android.app.Activity;
import android.content.Context;
import com.blankj.utilcode.util.ActivityUtils;

/**
 * Something that has a Context and can find the Activity behind it.
 */
public interface Controllable {

    /**
     * getActivity depends on this value.
     */
    Context getContext();

    /**
     * The Activity the context belongs to, unwrapping context wrappers; null when there is none.
     */
    default Activity getActivity() {
        return ActivityUtils.getActivityByContext(getContext());
    }
}
