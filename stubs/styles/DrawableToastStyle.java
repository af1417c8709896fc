// Stand-in for Toaster's drawable-background toast style (com.hjq.toast), which no registry serves:
// white text on the given drawable, or on a dark background when none is given.
package styles;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import style.ToastStyle;

public class DrawableToastStyle implements ToastStyle {

    private final int drawableRes;

    public DrawableToastStyle() {
        this(0);
    }

    public DrawableToastStyle(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setId(android.R.id.message);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding * 2, padding, padding * 2, padding);
        if (drawableRes != 0) {
            view.setBackgroundResource(drawableRes);
        } else {
            view.setBackgroundColor(0xCC000000);
        }
        return view;
    }
}
