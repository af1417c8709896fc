// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: written from its callers
// (PermissionHelper, PayWebDialog, UpdateDialog). It checks each permission with ContextCompat and
// asks for the missing ones through the activity's ActivityResultRegistry (which calls
// ActivityCompat.requestPermissions), then reports the grant state it finds afterwards.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A permission request: {@code with(context).permission(..).request(callback)}.
 */
public final class XXPermissions {

    private static final AtomicInteger REQUEST_COUNT = new AtomicInteger();

    private final Context mContext;

    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            permission(group);
        }
        return this;
    }

    /**
     * Calls back at once when nothing is missing or there is no activity to ask from; otherwise
     * after the user has answered the system dialog. The callback runs on the main thread.
     */
    public void request(final OnPermissionCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    request(callback);
                }
            });
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        ComponentActivity activity = findActivity(mContext);
        if (missing.isEmpty() || activity == null) {
            deliver(callback, null);
            return;
        }
        ResultCallback resultCallback = new ResultCallback(callback, activity);
        resultCallback.launcher = activity.getActivityResultRegistry().register(
                "XXPermissions#" + REQUEST_COUNT.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), resultCallback);
        resultCallback.launcher.launch(missing.toArray(new String[0]));
    }

    /**
     * Opens the app's page in the system settings, where refused permissions can be granted.
     */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        // The permissions list is ignored here, so this always opens the app-details page;
        // XXPermissions chooses a settings page by permission.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sorts the permissions by their present grant state and reports both parts. A refused
     * permission counts as refused for good when the activity that asked may not explain it again.
     */
    private void deliver(OnPermissionCallback callback, Activity askedFrom) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (askedFrom != null
                        && !ActivityCompat.shouldShowRequestPermissionRationale(askedFrom, permission)) {
                    never = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    private static ComponentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Receives the system dialog's answer once, then frees its registry slot.
     */
    private final class ResultCallback implements ActivityResultCallback<Map<String, Boolean>> {

        private final OnPermissionCallback callback;

        private final Activity activity;

        ActivityResultLauncher<String[]> launcher;

        ResultCallback(OnPermissionCallback callback, Activity activity) {
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void onActivityResult(Map<String, Boolean> result) {
            launcher.unregister();
            deliver(callback, activity);
        }
    }
}
