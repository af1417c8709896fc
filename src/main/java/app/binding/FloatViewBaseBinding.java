/*
 * Holds five views of a floating layout as final public fields that are set once in the
 * constructor. A subclass finds the views in the inflated tree and passes them in.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class FloatViewBaseBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    public final ImageView sendIcon;

    public final LinearLayout logInfoLayout;

    public final Button testButton;

    public final AppCompatTextView tipText;


    public FloatViewBaseBinding(View view, LinearLayout rootLayout, ImageView sendIcon, LinearLayout logInfoLayout, Button testButton, AppCompatTextView tipText) {
        // No binding component and zero observed local fields, so no observable data changes drive
        // rebinds.
        super(null, view, 0 );
        this.rootLayout = rootLayout;
        this.sendIcon = sendIcon;
        this.logInfoLayout = logInfoLayout;
        this.testButton = testButton;
        this.tipText = tipText;
    }
}
