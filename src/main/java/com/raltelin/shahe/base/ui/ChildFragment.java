/*
 * Moves LazyInit from view creation to onResume and pairs it with initData.
 */
package com.raltelin.shahe.base.ui;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;

public class ChildFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before super so BaseFragment skips its immediate LazyInit.
        isLazyInit = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        isLazyInit = false;
        super.onResume();
        LogUtils.log(LogUtils.W, LogUtils.getConfig().getGlobalTag(), "onResume");
        // With the flag just cleared, this runs on each resume until isLoaded is true.
        if (!isLazyInit && !isLoaded) {
            LazyInit();
            initData();
        }
    }

    public void initData(){

    }

}
