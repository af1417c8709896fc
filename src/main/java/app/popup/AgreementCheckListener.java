/*
 * Turns on the dialog's confirm button whenever the agreement checkbox changes, whether it becomes
 * checked or unchecked; it never disables it.
 */
package app.popup;

import android.widget.CompoundButton;

public final  class AgreementCheckListener
        implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final  void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog.confirmView.setEnabled(true);
    }

    public final AgreementDialog dialog;

    public AgreementCheckListener(AgreementDialog agreementDialog) {
        dialog = agreementDialog;
    }
}
