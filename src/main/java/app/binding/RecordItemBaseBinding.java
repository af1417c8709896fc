/*
 * Keeps the three views of a record row (an image, a text and the root layout) as final public
 * fields that a subclass supplies after locating them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RecordItemBaseBinding extends ViewDataBinding {

    public final ImageView recordIv;

    public final LinearLayout rootLayout;

    public final TextView recordTv;


    public RecordItemBaseBinding(View view, ImageView recordIv, LinearLayout rootLayout, TextView recordTv) {
        super(null, view, 0 );
        this.recordIv = recordIv;
        this.rootLayout = rootLayout;
        this.recordTv = recordTv;
    }
}
