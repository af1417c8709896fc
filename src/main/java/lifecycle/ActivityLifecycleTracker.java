package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;

/**
 * Logs each activity's lifecycle steps.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Each line is tagged with the step and carries only the activity's class name, so two live
     * instances of one activity log identical lines.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.d("onActivityCreated", activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils.d("onActivityStarted", activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.d("onActivityResumed", activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.d("onActivityPaused", activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.d("onActivityStopped", activity.getClass().getName());
    }

    /**
     * This is the one step that logs nothing; the bundle is not read.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.d("onActivityDestroyed", activity.getClass().getName());
    }
}
