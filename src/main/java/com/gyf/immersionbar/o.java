package com.gyf.immersionbar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.Objects;

/**
 * Fragment that forwards its lifecycle callbacks to the attached h_2 instance.
 */
public final class o extends Fragment {

    public h_2 i;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (i != null) {
            getResources().getConfiguration();
            f_2 params = i.i;
            if (params != null && params.y) {
                Objects.requireNonNull(params.t);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each callback is a no-op until a h_2 instance has been attached to the field.
        if (i != null) {
            i.a();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (i != null) {
            i.b();
            // The reference is dropped after b() so any later callback on this fragment does
            // nothing.
            i = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (i != null) {
            i.c();
        }
    }
}
