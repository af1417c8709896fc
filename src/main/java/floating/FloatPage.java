package floating;

import android.view.View;

/**
 * A page that handles the clicks of its own views.
 */
public interface FloatPage extends View.OnClickListener {

    /**
     * Sends the clicks of every given view to this page's onClick.
     */
    default void setOnClickListener(View... views) {
        for (View view : views) {
            // Every view shares this one listener, so onClick must tell the views apart.
            view.setOnClickListener(this);
        }
    }

    /**
     * A page without clickable views of its own handles nothing.
     */
    @Override
    default void onClick(View view) {
    }
}
