package app.popup;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;

import callback.OnConfirmListener;

import recycler.GameListAdapter;

import listener.ItemChildClickListener;

public final class HelperCheckListener implements OnConfirmListener, ItemChildClickListener {
    public final ExitDialog dialog;

    public HelperCheckListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        boolean hasInstalledHelper = AppUtils.isAppInstalled("com.jy.shahe.helper");
        if (hasInstalledHelper) {
            dialog.comModel.gameLimit.postValue(4);
            int size = ExitDialog.DEFAULT_VALUE;
        } else {
            dialog.showHelperPluginDialog();
        }
    }

    @Override
    public void onItemChildClick(GameListAdapter adapter, View view, int position) {
        dialog.pluginDialog.onItemChildClick(adapter, view, position);
    }
}
