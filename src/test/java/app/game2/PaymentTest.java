package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cqzj.tksb.R;
import com.raltelin.shahe.model.ComModelFactory;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.tool.baseokhttp.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.game.GameViewModel;
import app.popup.MessageDialog;
import app.popup.PayTypeDialog;
import app.popup.PayWebDialog;
import app.report.TimeTickRunnable;
import boxserver.BoxServer;
import okhttp3.OkHttpClient;

/** Payment from a game page: the page's openPay, the pay-type confirm, then the box server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private BoxServer server;
    private String base;
    private AppCompatActivity activity;
    private GameView view;

    @Before
    public void setUp() throws Exception {
        server = new BoxServer();
        base = server.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GameViewModel model = new ViewModelProvider(activity, new ComModelFactory()).get(GameViewModel.class);
        Game game = new Game();
        game.setGameId("5");
        view = new GameView(activity, game, model);
        activity.setContentView(view);
        view.gameId = "5";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs posted work, waits until no request is in flight, then runs the replies. */
    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field field = HttpRequest.class.getDeclaredField("client");
        field.setAccessible(true);
        okhttp3.Dispatcher calls = ((OkHttpClient) field.get(null)).dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page asks to pay and the user confirms the default pay type. */
    private void payFromPage() {
        view.new JsBridge().openPay("{\"Money\":\"6\",\"ProductId\":\"p1\",\"ProductName\":\"60元宝\",\"RoleId\":\"r1\",\"ServerId\":\"s1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ((PayTypeDialog) view.payDialog).confirmButton.performClick();
    }

    private MessageDialog shownMessage() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof MessageDialog) {
                return (MessageDialog) child;
            }
        }
        return null;
    }

    @Test
    public void sentOrderOpensPayPageAndCloseAsksBeforeLeaving() throws Exception {
        payFromPage();
        waitFor(() -> view.payDialog instanceof PayWebDialog);
        PayWebDialog pay = (PayWebDialog) view.payDialog;
        String orderNo = view.orderInfo.getOrderNo();
        assertTrue(orderNo.startsWith("BOX"));
        assertEquals(orderNo, view.getGamePayInfo().getOrderNumber());
        assertEquals(base + "pages/pay.html?orderNumber=" + orderNo, shadowOf(pay.webView).getLastLoadedUrl());

        pay.findViewById(R.id.ivCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog ask = shownMessage();
        assertEquals("退出", ask.cancelButton.getText().toString());
        ask.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isShow());
        assertNull(pay.pollExecutor);
    }

    @Test
    public void pollEndsPaidOnlyAfterTheOrderIsMarkedPaid() throws Exception {
        payFromPage();
        waitFor(() -> view.payDialog instanceof PayWebDialog);
        PayWebDialog pay = (PayWebDialog) view.payDialog;

        new TimeTickRunnable(pay, 2).run();
        settle();
        assertTrue(pay.isShow());
        assertEquals(9, pay.retryCount);

        server.markPaid(view.orderInfo.getOrderNo());
        new TimeTickRunnable(pay, 2).run();
        settle();
        assertFalse(pay.isShow());
        assertNull(pay.pollExecutor);
        assertEquals("充值成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void createOrderFailureOffersRetry() throws Exception {
        server.replyNext("gameOrder", 0, "下单失败");
        payFromPage();
        waitFor(() -> shownMessage() != null);
        MessageDialog retry = shownMessage();
        assertEquals("支付失败", retry.titleView.getText().toString());
        assertFalse(view.payDialog instanceof PayWebDialog);

        retry.confirmButton.performClick();
        waitFor(() -> view.payDialog instanceof PayWebDialog);
        assertEquals(view.orderInfo.getOrderNo(), view.getGamePayInfo().getOrderNumber());
    }
}
