package com.gyf.immersionbar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Fragment that forwards its lifecycle callbacks to the attached ImmersionDelegate.
 */
public final class ImmersionDelegateFragment extends Fragment {

    /**
     * Set by whoever attaches the fragment; cleared in onDestroyView.
     */
    public ImmersionDelegate delegate;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Super is called first; Fragment throws if a lifecycle override skips it.
        super.onActivityCreated(savedInstanceState);
        if (delegate != null) {
            // Passes the fragment's current configuration, since this callback is not given one.
            delegate.onActivityCreated(getResources().getConfiguration());
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each callback is a no-op until a delegate has been attached to the field.
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (delegate != null) {
            delegate.onDestroy();
            // The reference is dropped after onDestroy() so any later callback on this fragment does
            // nothing.
            delegate = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }
}
