// Stand-in for XPopup's LoadingPopupView (com.lxj.xpopup.impl), which no registry serves: a centered
// popup with a spinning progress bar and an optional title under it. It builds its views in code.
package loading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import popup.CenterPopup;

public class LoadingPopup extends CenterPopup {
    /** Text under the progress bar; none when empty. */
    public String title;

    public LoadingPopup(Context context) {
        super(context);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        layout.setBackground(background);
        layout.addView(new ProgressBar(getContext()));
        TextView titleView = new TextView(getContext());
        titleView.setTextColor(Color.WHITE);
        // The title is read only here, so a later change does not show, unlike XPopup's setTitle.
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        layout.addView(titleView);
        ((ViewGroup) getPopupContentView()).addView(layout);
    }
}
