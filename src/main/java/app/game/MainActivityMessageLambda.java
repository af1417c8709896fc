/*
 * A one-argument function that takes a message string and shows the main activity's agreement
 * dialog with it, returning Unit. MainActivityEventObserver hands it to the launch task that
 * starts a screen capture.
 */
package app.game;

import com.raltelin.shahe.ui.game.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MainActivityMessageLambda extends Lambda implements Function1 {
    public final MainActivity activity;

    public MainActivityMessageLambda(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        String message = (String) obj;
        Intrinsics.checkNotNullParameter(message, "it");
        MainActivity.showAgreementDialog(this.activity, message);
        return Unit.INSTANCE;
    }
}
