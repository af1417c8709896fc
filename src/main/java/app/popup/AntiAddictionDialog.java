/*
 * Shows a health-reminder popup whose only button quits the app, and quits on its own once a
 * countdown runs out. onCreate binds the views and builds a main-thread handler that ticks once
 * per second. It then shows the starting count on the button and posts the first tick.
 */
package app.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.cqzj.tksb.R;
import com.raltelin.shahe.base.ui.BaseCenterPop;

import floating.FloatPage;

public final class AntiAddictionDialog extends BaseCenterPop implements FloatPage {
    /**
     * Seconds left, shown in the button label; counts down from 15.
     */
    public int countdownSeconds = 15;
    public TextView cancelButton;

    public AntiAddictionDialog(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_antiaddiction;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ui_cancel) {
            // The button exits the whole app instead of just closing the popup.
            AppUtils.exitApp();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView messageView = findViewById(R.id.tv_message_message);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This replaces the scrolling method set just before; LinkMovementMethod extends
        // ScrollingMovementMethod, so the text still scrolls and links respond.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        TextView titleView = findViewById(R.id.tv_ui_title);
        cancelButton = findViewById(R.id.tv_ui_cancel);
        setOnClickListener(cancelButton);

        Looper mainLooper = Looper.getMainLooper();

        handler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message msg) {
                // Trace: the label shows 15 at creation, 14 after one second, and 0 after fifteen;
                // the next tick, at sixteen seconds, exits the app.
                if (countdownSeconds == 0) {
                    AppUtils.exitApp();
                    return;
                }
                countdownSeconds--;
                if (cancelButton != null) {
                    cancelButton.setText(StringUtils.format(getContext().getString(R.string.box_about_exit), countdownSeconds));
                }
                // Each tick posts the next one, so a single message chain drives the whole
                // countdown.
                handler.sendEmptyMessageDelayed(0, 1000L);
            }
        };

        if (cancelButton != null) {
            // The initial label is set before the first tick so the full count shows right away.
            cancelButton.setText(StringUtils.format(getContext().getString(R.string.box_about_exit), countdownSeconds));
        }

        titleView.setText(R.string.box_game_health_reminder);
        // The message body is a fixed string, set after the title.
        messageView.setText("您当前为未成年账号，已被纳入防沉迷系统。\n根据国家相关规定，周五、周六、周日及法定节假日 20点-21点之外为 健康保护时段。\n当前时间段无法游玩，请合理安排时间。");

        handler.sendEmptyMessageDelayed(0, 1000L);
    }
}
