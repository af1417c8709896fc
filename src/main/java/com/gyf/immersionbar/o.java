package com.gyf.immersionbar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Fragment that forwards its lifecycle callbacks to the attached ImmersionDelegate.
 */
public final class o extends Fragment {

    public ImmersionDelegate i;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (i != null) {
            i.onActivityCreated(getResources().getConfiguration());
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each callback is a no-op until a delegate has been attached to the field.
        if (i != null) {
            i.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (i != null) {
            i.onDestroy();
            // The reference is dropped after onDestroy() so any later callback on this fragment does
            // nothing.
            i = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (i != null) {
            i.onResume();
        }
    }
}
