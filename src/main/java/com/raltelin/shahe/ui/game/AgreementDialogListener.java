/*
 * Handles the two answers to an agreement popup. Declining stores the not-agreed flag and exits
 * the app. Confirming stores the agreed flag, initialises the SDKs through MainActivity, then
 * marks this agreement version as accepted.
 */
package com.raltelin.shahe.ui.game;

import app.popup.AgreementListener;

import com.blankj.utilcode.util.AppUtils;
import com.raltelin.shahe.model.GameAgreement;

import storage.Prefs;

/**
 * 协议弹窗 回调
 */
public final class AgreementDialogListener implements AgreementListener {

    public final MainActivity activity;
    public final GameAgreement agreement;

    public AgreementDialogListener(MainActivity activity, GameAgreement agreement) {
        this.activity = activity;
        this.agreement = agreement;
    }

    @Override
    public final void onCancel() {
        Prefs.setAgreed(false);
        AppUtils.exitApp();
    }

    @Override
    public final void onConfirm() {
        Prefs.setAgreed(true);
        MainActivity.initSdks(activity);

        // The key depends on the version, so version 3 writes "Protocol3" and a new version starts
        // with a key that is not yet set.
        Prefs.getInstance().put("Protocol" + agreement.getVersion(), Boolean.TRUE);
    }
}
