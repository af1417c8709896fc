/*
 * Reacts to confirmation in the exit dialog by checking for the helper app package, and forwards
 * taps on item children to the dialog's item click listener.
 */
package app.popup;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;

import callback.OnConfirmListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public final class HelperCheckListener implements OnConfirmListener, OnItemChildClickListener {
    public final ExitDialog dialog;

    public HelperCheckListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        boolean hasInstalledHelper = AppUtils.isAppInstalled("com.jy.shahe.helper");
        if (hasInstalledHelper) {
            // With the helper present the shared game limit becomes 4; otherwise the user is sent
            // to the helper plugin dialog instead.
            dialog.getComModel().gameLimit.postValue(4);
        } else {
            dialog.showHelperPluginDialog();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        dialog.getItemClickListener().onItemClick(adapter, view, position);
    }
}
