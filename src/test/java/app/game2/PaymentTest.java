package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.Harness.lastUrl;
import static start.Harness.page;
import static start.Harness.shown;
import static start.Harness.startWithGame;
import static start.Harness.toastText;
import static start.Harness.waitFor;


import com.cqzj.tksb.R;
import com.raltelin.shahe.ui.game.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.popup.MessageDialog;
import app.popup.PayTypeDialog;
import app.popup.PayWebDialog;
import boxserver.BoxServer;
import storage.Prefs;

/** Payment from a game page: the page's openPay, the pay-type confirm, the order, the pay page and its poll. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Money is a string. The decimal tests swap "6" for "6.5", and ProductId p1 is looked for in
     * the gameOrder request.
     */
    private static final String ORDER = "{\"Money\":\"6\",\"ProductId\":\"p1\",\"ProductName\":\"60元宝\",\"RoleId\":\"r1\",\"ServerId\":\"s1\"}";
    private BoxServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new BoxServer();
        base = server.start();
        // Cleared so that a value stored by an earlier test does not carry over.
        Prefs.getInstance().remove("SEND_ROLE");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The page of game 5 asks to pay for the order and the user confirms the default pay type. */
    private static MainActivity payFromPage(String order) throws InterruptedException {
        GameView view = startWithGame("5");
        MainActivity activity = (MainActivity) view.getContext();
        page(view).openPay(order);
        waitFor(() -> shown(activity, PayTypeDialog.class) != null);
        // Confirming the pay type is what creates the order.
        shown(activity, PayTypeDialog.class).confirmButton.performClick();
        return activity;
    }

    /** The order number the server handed out, as the app sent it back with send/order. */
    private String sentOrderNo() {
        for (String request : server.requests) {
            // The order number is the BOX digits after extInfo= in a send/order request. The first
            // match wins, and null means no such request was recorded.
            Matcher m = Pattern.compile("^send/order \\{.*extInfo=(BOX\\d+)").matcher(request);
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    private long count(String start) {
        return server.requests.stream().filter(r -> r.startsWith(start)).count();
    }

    /** The pay poll runs on real time (first after 25 s): waits longer, the main clock a second a step. */
    private static void waitPolling(BooleanSupplier done) throws InterruptedException {
        // 45 steps of one second each cover the first poll at 25 s with room left for its reply.
        waitFor(45, Duration.ofSeconds(1), done);
    }

    @Test
    public void sentOrderOpensPayPageAndCloseAsksBeforeLeaving() throws Exception {
        MainActivity activity = payFromPage(ORDER);
        waitFor(() -> shown(activity, PayWebDialog.class) != null);
        PayWebDialog pay = shown(activity, PayWebDialog.class);
        // The order request carries the page's product id and the game's id 5.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("gameOrder ") && r.contains("productId=p1") && r.contains("gameId=5")));
        String orderNo = sentOrderNo();
        // If no number is found, the message lists the recorded requests.
        assertNotNull(server.requests.toString(), orderNo);
        assertEquals(base + "pages/pay.html?orderNumber=" + orderNo, lastUrl(pay.webView));

        // Cancel does not close the pay page at once; it asks first, and the pay page stays open
        // underneath.
        pay.findViewById(R.id.ivCancel).performClick();
        waitFor(() -> shown(activity, MessageDialog.class) != null);
        MessageDialog ask = shown(activity, MessageDialog.class);
        assertNotNull(shown(activity, PayWebDialog.class));
        assertEquals("如已支付，查询到支付结果以后将自动跳转！\n支付暂未完成，是否退出等待？", ask.contentView.getText().toString());
        assertEquals("等待", ask.confirmButton.getText().toString());
        assertEquals("退出", ask.cancelButton.getText().toString());
        // Only the dialog's cancel button leaves the pay page.
        ask.cancelButton.performClick();
        waitFor(() -> shown(activity, PayWebDialog.class) == null);
        // Leaving also stops the poll, so its executor is cleared.
        assertNull(pay.pollExecutor);
    }

    @Test
    public void pollEndsPaidOnlyAfterTheOrderIsMarkedPaid() throws Exception {
        MainActivity activity = payFromPage(ORDER);
        waitFor(() -> shown(activity, PayWebDialog.class) != null);
        String orderNo = sentOrderNo();

        // Pay pages of earlier tests may still poll this server: only this order's queries count.
        String query = "query/order {orderNumber=" + orderNo + ",";
        waitPolling(() -> count(query) == 1);
        // Two seconds of real time let the unpaid reply to the first query be handled; the pay
        // page must still be open afterwards.
        long replied = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > replied);
        assertNotNull(shown(activity, PayWebDialog.class));

        // The order is marked paid only now, so the second query is the first one that sees it
        // paid.
        server.markPaid(orderNo);
        waitPolling(() -> shown(activity, PayWebDialog.class) == null);
        // Exactly two queries, one unpaid and one paid; no query follows success.
        assertEquals(2, count(query));
        assertEquals("充值成功", toastText());
    }

    @Test
    public void createOrderFailureOffersRetryThatOpensThePayPage() throws Exception {
        // Only the next gameOrder reply fails, with code 0; the retry gets a normal reply.
        server.replyNext("gameOrder", 0, "下单失败");
        MainActivity activity = payFromPage(ORDER);
        waitFor(() -> shown(activity, MessageDialog.class) != null);
        MessageDialog retry = shown(activity, MessageDialog.class);
        assertEquals("支付失败", retry.titleView.getText().toString());
        assertEquals("创建订单超时，请重试", retry.contentView.getText().toString());
        assertEquals("重试", retry.confirmButton.getText().toString());
        assertNull(shown(activity, PayWebDialog.class));
        // With no order created, no order number is sent back.
        assertEquals(0, count("send/order "));

        retry.confirmButton.performClick();
        waitFor(() -> shown(activity, PayWebDialog.class) != null);
        // The retry sends a second gameOrder request.
        assertEquals(2, count("gameOrder "));
        assertEquals(base + "pages/pay.html?orderNumber=" + sentOrderNo(), lastUrl(shown(activity, PayWebDialog.class).webView));
    }

    @Test
    public void paidOrderWithADecimalAmountEndsInSuccess() throws Exception {
        MainActivity activity = payFromPage(ORDER.replace("\"6\"", "\"6.5\""));
        waitFor(() -> shown(activity, PayWebDialog.class) != null);
        server.markPaid(sentOrderNo());
        waitPolling(() -> shown(activity, PayWebDialog.class) == null);
        assertEquals("充值成功", toastText());
    }

    @Test
    public void unpaidOrderWithADecimalAmountStopsPollingAtItsLastQuery() throws Exception {
        MainActivity activity = payFromPage(ORDER.replace("\"6\"", "\"6.5\""));
        waitFor(() -> shown(activity, PayWebDialog.class) != null);
        PayWebDialog pay = shown(activity, PayWebDialog.class);
        // Straight to the last poll: the ten unpaid queries before it would take 50 s more.
        pay.retryCount = 0;
        // When the last poll finds no payment, the poll ends, its executor is cleared and a toast
        // is shown.
        waitPolling(() -> pay.pollExecutor == null);
        assertEquals("未查询到支付结果", toastText());
    }
}
