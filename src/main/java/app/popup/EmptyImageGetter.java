/*
 * Image getter for Html parsing that returns null for every image source, leaving Html to its own
 * handling of a missing drawable; INSTANCE is the shared instance.
 */
package app.popup;

import android.graphics.drawable.Drawable;
import android.text.Html;

public final  class EmptyImageGetter
        implements Html.ImageGetter {

    @Override
    public final  Drawable getDrawable(String source) {
        return null;
    }

    public static final EmptyImageGetter INSTANCE = new EmptyImageGetter();
}
