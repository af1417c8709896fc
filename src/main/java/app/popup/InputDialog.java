/*
 * Adds a text field to the confirm dialog's container and a live clock in contentView that starts
 * in the constructor. A one-thread scheduled executor runs a tick every second, and timeHandler's
 * callback rewrites contentView with the current time when it handles a message. dismiss shuts the
 * executor down and drops it, and nothing here restarts it. Confirm, cancel and title taps, and
 * the keyboard's Done action, all go through onClick to the InputListener. The field's text is
 * passed along.
 */
package app.popup;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.base.activity.BaseDialog;
import app.game2.MultiTaskRunnable;
import com.cqzj.tksb.R;
import com.raltelin.shahe.ui.weight.RegexEditText;
import app.report.TimeTickRunnable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class InputDialog extends ConfirmDialogBuilder<InputDialog>
        implements BaseDialog.DialogShowListener,
                TextView.OnEditorActionListener {
    public final RegexEditText inputView;// 定义输入框
    public InputListener listener;
    public final Handler timeHandler;
    /**
     * Non-null only while the clock runs; dismiss resets it to null.
     */
    public ScheduledExecutorService timer;

    @Override
    public final void dismiss() {
        super.dismiss();
        // Nulling timer after shutdown means a second dismiss skips the shutdown.
        if (timer != null) {
            timer.shutdown();
            timer = null;
        }
    }

    @Override
    public final void onShow(BaseDialog baseDialog) {
        MultiTaskRunnable task = new MultiTaskRunnable(this, 3);
        // If the dialog is already up, the task runs half a second later; otherwise it is wrapped
        // and added to showListeners instead.
        if (isShowing()) {
            dialog.postDelayed(task, 500L);
        } else {
            showListeners.add(new BaseDialog.ShowRunnableWrapper(task));
        }
    }

    @Override
    public final  void onClick(View v) {
        String string;
        CharSequence text;
        String contentText;

        int id = v.getId();

        if (id == R.id.tv_confirm) {

            // Dismissal comes before the listener call, so with autoDismiss set the listener sees
            // a closed dialog.
            if (this.autoDismiss) {
                dismiss();
            }
            if (this.listener == null) {

                return;
            }

            InputListener inputListener = this.listener;

            // A null Editable becomes "" so the listener never receives null content.
            if(inputView.getText() == null){
                 string = "";
            } else {
                 text = inputView.getText();
                 string = text.toString();
            }
            inputListener.onConfirm(this.dialog, string);
        } else if (id == R.id.tv_cancel) {

            if (this.autoDismiss) {
                dismiss();
            }
            if (this.listener == null) {
                return;
            }
            InputListener inputListener = this.listener;

            if(inputView.getText() == null){
                contentText = "";
            } else {
                 text = this.inputView.getText();
                contentText = text.toString();
            }

            inputListener.onCancel(this.dialog, contentText);
        } else if (id == R.id.tv_title) {

            if (this.listener == null) {
                return;
            }
            InputListener inputListener = this.listener;

            inputListener.onTitleClick();
        }
    }

    @Override
    public final  boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Pressing Done on the keyboard behaves like tapping confirm.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClick(findViewById(R.id.tv_confirm));
            return true;
        }
        // Other actions return false, so the editor keeps its default handling for them.
        return false;
    }


    public InputDialog(Context context) {
        super(context);
        // set in view
        View inputLayout = LayoutInflater.from(this.context).inflate(R.layout.dialog_input, containerLayout, false);
        // Index 1 makes the input layout the container's second child, after whatever sits at
        // index 0.
        containerLayout.addView(inputLayout,1);
        inputView = findViewById(R.id.tv_input_message);
        inputView.setOnEditorActionListener(this);

        // hh is the 12-hour field, so 14:05:09 renders as 02:05:09 with the PM marker after it,
        // prefixed by the date. The marker text follows the default locale.
        String pattern = "yyyy-MM-dd hh:mm:ss a";
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String dateStr = simpleDateFormat.format(date);
        contentView.setText(dateStr);

        // The field covers dialogs built later; an existing dialog is updated directly when it is
        // cancelable.
        canceledOnTouchOutside = false;
        if (isCreated() && cancelable) {
            // set canceled on touch outside
            dialog.setCanceledOnTouchOutside(false);
        }
        // set text
        String buildText = this.context.getString(com.cqzj.tksb.R.string.common_confirm);
        confirmView.setText(buildText);
        // set hint
        String hintText = this.context.getString(com.cqzj.tksb.R.string.box_enter_info_code);
        inputView.setHint(hintText);

        // add listener

        showListeners.add(this);

        // These fixed labels replace the confirm text set just above.
        confirmView.setText("A");
        cancelView.setText("B");


        // Messages sent to this handler are handled on the constructing thread's looper, which is
        // where contentView may be touched.
        timeHandler = new Handler(new TimeUpdateCallback(this));
        if(timer == null){

            // The first tick runs one second after construction, then one second after each tick
            // finishes; with a fixed delay, a slow tick pushes later ones back.
            this.timer = Executors.newScheduledThreadPool(1);
            timer.scheduleWithFixedDelay(new TimeTickRunnable(this,1), 1L, 1L, TimeUnit.SECONDS);

        }
    }

}
