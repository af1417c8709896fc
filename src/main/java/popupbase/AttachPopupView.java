/*
 * Abstract attach-style popup base. It builds a scale-and-fade animator over the popup content and
 * supplies a fixed layout resource and no background. When content is initialised it inflates the
 * subclass's layout. checkPopupInfo runs before the animator is built, so popupInfo must be set by
 * then.
 */
package popupbase;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import animator.PopupAnimator;
import animator.ScaleAlphaAnimator;

import com.cqzj.tksb.R;

import java.util.Objects;

public abstract class AttachPopupView extends AppDialog {
    @Override
    public PopupAnimator getPopupAnimator() {
        checkPopupInfo();
        return new ScaleAlphaAnimator(getPopupContentView(), 17);
    }

    public Drawable getPopupBackground() {
        // Null means no background; subclasses override to supply one.
        return null;
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout._xpopup_attach_popup_view;
    }

    @Override
    public void initPopupContent() {
        // Base content is set up before the subclass layout is inflated.
        super.initPopupContent();
        // Inflated without a parent and not attached.
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), null, false);
    }

    protected AttachPopupView(Context context) {
        super(context);
    }

    // Requires popupInfo to be set; always reports false.
    public final boolean checkPopupInfo() {
        Objects.requireNonNull(popupInfo);
        return false;
    }
}
