// Stand-in for Toaster's toast style interface (com.hjq.toast), which no registry serves: a style
// builds the view a toast shows.
package style;

import android.content.Context;
import android.view.View;

public interface ToastStyle {

    /**
     * The toast's view; its text goes into the TextView with id android.R.id.message.
     */
    View createView(Context context);
}
