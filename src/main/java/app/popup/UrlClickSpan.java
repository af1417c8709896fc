/*
 * Click span for AgreementDialog links that opens GameOldWebView with the link's URL in the "url"
 * extra. It draws the link without an underline in a fixed green.
 */
package app.popup;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.jaldarix.common.tool.ui.GameOldWebView;

public final  class UrlClickSpan extends ClickableSpan {

    @Override
    public final  void onClick(View view) {
        Intent intent = new Intent();
        // The dialog's context only names the target class; ActivityUtils starts the activity.
        intent.setClass(dialog.context, GameOldWebView.class);
        intent.setAction(Intent.ACTION_MAIN);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url",span.getURL());

        com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
    }

    @Override
    public final  void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        // This fixed color applies to every link of this span type, whatever the text view's own
        // link color is.
        ds.setColor(Color.parseColor("#00ce88"));
    }

    public final AgreementDialog dialog;
    public final URLSpan span;

    public UrlClickSpan(AgreementDialog agreementDialog, URLSpan urlSpan) {
        dialog = agreementDialog;
        span = urlSpan;
    }

}
