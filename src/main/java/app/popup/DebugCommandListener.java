/*
 * Turns hidden debug switches on from text typed into an input dialog: each button checks the text
 * against its own keyword and, on a match, flips a flag in the shared model and closes the
 * settings dialog.
 */
package app.popup;

import app.base.activity.BaseDialog;

import files.AtlasStreamHolder;

import toast.ToastUtil;

import com.blankj.utilcode.util.LogUtils;

public final class DebugCommandListener implements InputListener {
    public final ExitDialog settingsDialog;

    public DebugCommandListener(ExitDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public void onCancel(BaseDialog dialog, String content) {
        // Input that does not match changes nothing and leaves the dialog open.
        if (AtlasStreamHolder.matches("SUPER", content)) {
            settingsDialog.getComModel().logVisible.postValue(true);
            ToastUtil.show("information on");
            settingsDialog.dismiss();
        }
    }

    @Override
    public void onConfirm(BaseDialog dialog, String content) {
        if (AtlasStreamHolder.matches("LOGCAT", content)) {
            settingsDialog.getComModel().logcatVisible.postValue(true);
            LogUtils.getConfig().setLogSwitch(true);
            ToastUtil.show("logcat on");
            settingsDialog.dismiss();
        }
    }
}
