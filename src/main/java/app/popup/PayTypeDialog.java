/*
 * Centered pop-up that shows an order's product name and price and lets the user pick a payment
 * method. Tapping a method's row or its checkbox calls setPayChecked, which records the method's
 * code in payType and checks that box. Confirm hands the chosen code to the GameView behind
 * listener and starts its pay flow. The close button just dismisses. Width and maximum height are
 * 80% of the screen's.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.game2.GameLoadingCallback;
import app.game2.GameView;
import app.game2.PayFlowTask;
import com.cqzj.tksb.R;
import com.raltelin.shahe.model.OrderInfo;
import floating.FloatPage;
import screen.ScreenSize;

@SuppressLint("ViewConstructor")
public final class PayTypeDialog extends com.raltelin.shahe.base.ui.BaseCenterPop
        implements FloatPage {
    public Button confirmButton;
    public ImageView cancelButton;
    public View aliLayout;
    public View wechatLayout;
    public View yesGoLayout;

    public View usdtLayout;
    public AppCompatCheckBox aliCheck;
    public AppCompatCheckBox wechatCheck;
    public AppCompatCheckBox yesGoCheck;

    public AppCompatCheckBox usdtCheck;
    public OrderInfo orderInfo;
    /**
     * Starts as "1", the code setPayChecked uses for the ali box. onCreate doesn't call
     * setPayChecked, so the boxes show the layout's initial states until a choice is tapped.
     */
    public String payType = "1";
    /**
     * Confirm casts this to GameLoadingCallback, so any object set here must be one or confirm
     * throws ClassCastException.
     */
    public PayTypeDialog.PayTypeListener listener;
    public String getPayType() {
        return payType;
    }

    public PayTypeDialog(Context context, OrderInfo orderInfo) {
        super(context);
        this.orderInfo = orderInfo;


    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_paytype;
    }

    @Override
    public int getMaxHeight() {
        float height = (float) ScreenSize.getHeight(getContext());
        // For example, a 2400 px tall screen gives 0.8 × 2400 = 1920 px; the int cast drops any
        // fraction.
        return (int) (0.8f * height);
    }

    @Override
    public int getPopupWidth() {
        float width = (float) ScreenSize.getWidth(getContext());
        return (int) (0.8f * width);
    }

    @Override
    public final  void doAfterShow() {
        super.doAfterShow();
    }


    @Override
    public final  void onCreate() {
        super.onCreate();
        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.confirm);
        TextView payNameView = findViewById(R.id.payName);
        TextView payPriceView = findViewById(R.id.payPrice);
        aliLayout = findViewById(R.id.aliLayout);
        wechatLayout = findViewById(R.id.wechatLayout);
        aliCheck = findViewById(R.id.checkAli);

        wechatCheck = findViewById(R.id.checkWechat);

        yesGoCheck = findViewById(R.id.checkYesGo);


        usdtCheck = findViewById(R.id.checkUsdt);
        yesGoLayout = findViewById(R.id.yesGoLayout);


        usdtLayout = findViewById(R.id.usdtLayout);

        payNameView.setText(orderInfo.getProductName());
        payPriceView.setText(orderInfo.getMoney());
        // Rows and checkboxes are both registered, so a tap on either selects the method. Confirm
        // and cancel share the same onClick.
        setOnClickListener(new View[]{aliLayout, wechatLayout, yesGoLayout,usdtLayout, aliCheck, wechatCheck, yesGoCheck,usdtCheck, confirmButton, cancelButton});
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.window_ios_in);
        setAnimation(animation);
        // These two rows start hidden, so only ali and wechat can be picked unless something shows
        // them later.
        usdtLayout.setVisibility(View.GONE);
        yesGoLayout.setVisibility(View.GONE);
    }


    /**
     * Stores type first, so an unknown code is still kept even though no box changes for it.
     */
    private void setPayChecked(String type) {
        this.payType = type;


        switch (type) {
            case "1":

                aliCheck.setChecked(true);
                wechatCheck.setChecked(false);
                yesGoCheck.setChecked(false);
                // Codes "1" to "3" break to the shared line after the switch, which unchecks usdt.
                break;
            case "2":

                aliCheck.setChecked(false);
                wechatCheck.setChecked(true);
                yesGoCheck.setChecked(false);
                break;
            case "3":

                aliCheck.setChecked(false);
                wechatCheck.setChecked(false);
                yesGoCheck.setChecked(true);

                break;
            case "4":

                aliCheck.setChecked(false);
                wechatCheck.setChecked(false);
                yesGoCheck.setChecked(false);
                usdtCheck.setChecked(true);

                // Code "4" returns early so the usdt box it just checked isn't cleared.
                return;
            default:
                return;
        }
        usdtCheck.setChecked(false);
    }

    @Override
    public final  void onClick(View view) {

        if (view == cancelButton) {
            dismiss();
        } else if (view == confirmButton) {
            // Dismissal is delayed 100 ms, and the payment request below starts right away.
            delayDismiss(100L);
            if (listener != null) {
                String payType = getPayType();
                GameView gameView = ((GameLoadingCallback) listener).gameView;
                // The game id and chosen pay code go on gameView's own orderInfo, not on this
                // dialog's orderInfo.
                gameView.orderInfo.setGameId(gameView.gameId);
                gameView.orderInfo.setPayWayId(payType);
                gameView.showLoadingMessage("正在请求支付");
                // PayFlowTask is posted to gameView's handler, so the request starts on that
                // handler's thread after this click returns.
                gameView.getHandler().post(new PayFlowTask(gameView, 1));
            }
        } else {
            if (view == aliLayout || view == aliCheck) {

                setPayChecked("1");


            } else if (view == wechatLayout || view == wechatCheck) {
                setPayChecked("2");
            } else if (view == yesGoLayout || view == yesGoCheck) {
                setPayChecked("3");
            }else if (view == usdtLayout || view == usdtCheck) {
                setPayChecked("4");
            }
        }
    }

    /**
     * Declares no methods; confirm only needs the object to be a GameLoadingCallback.
     */
    public interface PayTypeListener {
    }

}
