/*
 * Base fragment with a one-shot init hook, a reusable loading popup and lifecycle-scoped Rx
 * helpers. onViewCreated stores the view in thisView and calls LazyInit right away unless a
 * subclass has set isLazyInit beforehand to defer it. The loading popup is built from the host
 * activity on the first loadingShow and reused after that.
 */
package com.raltelin.shahe.base.ui;

import io.reactivex.ObservableTransformer;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raltelin.shahe.base.util.RxLifecycleUtils;

import loading.LoadingPopup;

import popupbase.AppDialog;
import popup.PopupInfo;

import com.uber.autodispose.AutoDisposeConverter;

public class BaseFragment extends Fragment {

    /**
     * If this is true when onViewCreated runs, the immediate LazyInit call is skipped.
     */
    public Boolean isLazyInit = false;
    public View thisView;
    public Boolean isLoaded = false;
    public AppDialog loadingView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        thisView = view;
        if (!isLazyInit) {
            LazyInit();
        }
    }

    public <T> AutoDisposeConverter<T> bindLifecycle() {
        return RxLifecycleUtils.bindLifecycle(this);
    }

    public <T> ObservableTransformer<T, T> obITM() {
        return RxLifecycleUtils.obITM();
    }

    /**
     * Empty hook for subclasses, called from onViewCreated or, in ChildFragment, from onResume.
     */
    public void LazyInit() {

    }

    public void loadingShow(){

        if (loadingView == null) {
            // requireActivity throws IllegalStateException if the fragment is not attached, so
            // call this only while attached.
            FragmentActivity activity = requireActivity();
            // loading popup that cannot be dismissed by back press or outside touch
            PopupInfo popupInfo = new PopupInfo();
            popupInfo.isDismissOnBackPressed = popupInfo.isDismissOnTouchOutside = Boolean.FALSE;
            // The popup is built on the activity context, not on the fragment.
            LoadingPopup loadingPopup = new LoadingPopup(activity);
            loadingPopup.title = null;
            loadingPopup.popupInfo = popupInfo;
            loadingView = loadingPopup;
        }
        loadingView.show();
    }

    public void loadingDismiss(){
        // Does nothing if the popup was never created or is not showing.
        if (loadingView != null && loadingView.isShow()) {
            loadingView.dismiss();
        }
    }

}
