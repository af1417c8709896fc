/*
 * Shows a centered popup with an optional title, message and two buttons. The constructor only
 * stores texts and listeners; onCreate binds the layout views and applies them, hiding the title
 * or message when its text is empty and keeping the layout's own button labels when a button text
 * is empty. A button tap runs its listener, if any, and then dismisses.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cqzj.tksb.R;
import com.raltelin.shahe.base.ui.BaseCenterPop;

import callback.OnCancelListener;
import callback.OnConfirmListener;

import screen.ScreenSize;

@SuppressLint("ViewConstructor")
public final class MessageDialog extends BaseCenterPop implements View.OnClickListener {
    // 标题
    public TextView titleView;
    /**
     * Read only in onCreate; later changes do not reach the views.
     */
    public CharSequence titleText;
    // 内容
    public TextView contentView;
    public CharSequence contentText;
    // 取消
    public Button cancelButton;
    public CharSequence cancelText;
    // 确定
    public Button confirmButton;
    public CharSequence confirmText;
    // 是否隐藏取消按钮
    public boolean hideCancel;
    // 取消按钮回调接口
    public OnCancelListener cancelListener;
    // 确定按钮回调接口
    public OnConfirmListener confirmListener;

    public MessageDialog(Context context,
                         CharSequence title,
                         CharSequence content,
                         CharSequence confirm,
                         CharSequence cancel,
                         OnConfirmListener confirmListener,
                         OnCancelListener cancelListener) {
        super(context);
        this.titleText = title;
        this.contentText = content;
        this.cancelText = cancel;
        this.confirmText = confirm;
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        // hideCancel must be set to true after construction and before onCreate runs for the
        // cancel button to be hidden.
        hideCancel = false;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_message;
    }

    @Override
    public int getPopupWidth() {
        // Width is 40% of the screen width, truncated: a 2000-pixel-wide screen gives 800.
        return (int) (ScreenSize.getWidth(getContext()) * 0.4f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.tvTitle);
        contentView = findViewById(R.id.tvInfo);
        cancelButton = findViewById(R.id.btCancel);
        confirmButton = findViewById(R.id.btConfirm);

        // 设置内容可以滚动
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // TextUtils.isEmpty treats null and zero-length text alike, so a null title hides the
        // title view.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            hideView(titleView);
        }

        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        } else {
            hideView(contentView);
        }

        // Empty button texts leave the labels from dialog_message in place rather than hiding the
        // buttons.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        if (hideCancel) {
            hideView(cancelButton);
        }
    }

    @Override
    public void doAfterShow() {
        super.doAfterShow();
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view are ignored.
        if (v == cancelButton) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        } else if (v == confirmButton) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        }
    }

    /**
     * 获取标题文本
     */
    public TextView getTitleTextView() {
        // Looks the view up again by id; after onCreate it is the same view as titleView.
        return findViewById(R.id.tvTitle);
    }

    /**
     * 获取内容文本
     */
    public TextView getContentTextView() {
        return findViewById(R.id.tvInfo);
    }

    /**
     * 获取取消按钮
     */
    public TextView getCancelTextView() {
        // Buttons are returned as TextView, their superclass.
        return findViewById(R.id.btCancel);
    }

    /**
     * 获取确认按钮
     */
    public TextView getConfirmTextView() {
        return findViewById(R.id.btConfirm);
    }

    /**
     * 隐藏一个View
     */
    public void hideView(View view) {
        // Null views are skipped; GONE also frees the space the view took in the layout.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
