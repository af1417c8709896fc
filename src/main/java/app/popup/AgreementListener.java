/*
 * Callbacks AgreementDialog fires after it has dismissed itself.
 */
package app.popup;

public interface AgreementListener {
    void onConfirm();

    void onCancel();
}
