/*
 * Lazily builds one loading popup and reuses it across calls, and reapplies a transparent status
 * bar with dark icons each time the activity resumes. loadingShow creates the popup on first use
 * and keeps it in loadingView; loadingDismiss hides it only while it is showing, and onDestroy
 * calls it so a visible popup closes with the activity. The two Rx helpers hand off to
 * RxLifecycleUtils, scoped to this activity.
 */
package com.raltelin.shahe.base.ui;

import io.reactivex.ObservableTransformer;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.raltelin.shahe.base.util.RxLifecycleUtils;

import loading.LoadingPopup;

import popupbase.AppDialog;
import popup.PopupInfo;

import com.uber.autodispose.AutoDisposeConverter;

public class BaseActivity extends AppCompatActivity {
    public AppDialog loadingView;

    public void loadingShow(){
        // Built only once, so repeated calls show the same popup rather than stacking new ones.
        if (loadingView == null) {
            // loading popup that cannot be dismissed by back press or outside touch
            PopupInfo popupInfo = new PopupInfo();
            popupInfo.isDismissOnBackPressed = popupInfo.isDismissOnTouchOutside = Boolean.FALSE;
            LoadingPopup loadingPopup = new LoadingPopup(this);
            loadingPopup.title = null;
            loadingPopup.popupInfo = popupInfo;
            loadingView = loadingPopup;
        }
        loadingView.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // apply the immersive status bar settings
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        // Running this on every resume reapplies the settings whenever the activity returns to the
        // foreground.
        immersionBar.init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingDismiss();
    }

    public void loadingDismiss(){
        // Does nothing if loadingShow never ran or the popup is already hidden.
        if (loadingView != null && loadingView.isShow()) {
            loadingView.dismiss();
        }
    }

    public <T> AutoDisposeConverter<T> bindLifecycle() {
        return RxLifecycleUtils.bindLifecycle(this);
    }

    public <T> ObservableTransformer<T, T> obITM() {
        return RxLifecycleUtils.obITM();
    }

}
