/*
 * A one-argument function that, given a message, dismisses the activity's extra float window if
 * one exists and then shows the agreement dialog with the message, returning Unit.
 */
package app.game;

import com.raltelin.shahe.ui.game.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TaskDismissMessageLambda extends Lambda implements Function1 {
    public final MainActivity activity;

    public TaskDismissMessageLambda(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        String message = (String) obj;
        Intrinsics.checkNotNullParameter(message, "it");
        app.report.FloatWindowBuilder extraPopup = this.activity.extraPopup;
        // The null check lets this run when no extra window has been made; the dialog is shown in
        // either case.
        if (extraPopup != null) {
            extraPopup.dismiss();
        }
        MainActivity.showAgreementDialog(this.activity, message);
        return Unit.INSTANCE;
    }
}
