package com.raltelin.shahe.base.nets;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cqzj.tksb.R;
import com.raltelin.shahe.model.GameAgreement;
import com.raltelin.shahe.model.Role;
import com.raltelin.shahe.tool.baseokhttp.HttpRequest;
import com.raltelin.shahe.tool.baseokhttp.exceptions.UnKnowResponseException;
import com.raltelin.shahe.tool.baseokhttp.util.Parameter;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import boxserver.BoxServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests through HttpRequest to the box server stand-in: the reply's code picks the listener's branch.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxRequestTest {

    private BoxServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new BoxServer();
        base = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unknownCodeToastsItsMessageAndFails() {
        server.replyNext("gameUser/getAgreement", 0, "协议不存在");
        List<Object> results = new ArrayList<>();

        HttpRequest.POST(RuntimeEnvironment.getApplication(), BoxParameter.POST_TYPE.BOX_AGREEMENT, BoxParameter.agreement(), new ResultListener(results));
        // The listener result and the toast both arrive through the main looper, so the test waits
        // for both before asserting.
        idleUntil(() -> !results.isEmpty() && ShadowToast.getLatestToast() != null);

        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof UnKnowResponseException);
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        View message = toast.getView().findViewById(android.R.id.message);
        assertEquals("协议不存在", ((TextView) message).getText().toString());
    }

    @Test
    public void onlineReportIsSignedOverItsFields() throws Exception {
        Role role = new Role();
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setGameAccount("acc");

        Parameter parameter = BoxParameter.gameUserOnline("7", role);
        // The sign is computed over the other fields, so it is taken out before the string is
        // rebuilt. Left in, it would become part of the text being checked.
        String sign = (String) parameter.remove("sign");

        // Fields keep the order they were added in, not alphabetical order. Only the prefix is
        // fixed because time comes last and changes on every call.
        assertTrue(parameter.toParameterString().startsWith("gameId=7&roleId=r1&roleName=勇者&serverId=s1&gameAccount=acc&serverName=一区&playTime=3&time="));
        String key = md5(RuntimeEnvironment.getApplication().getString(R.string.provider_id));
        // Sign rule: the MD5 of the URL-encoded field string followed by the MD5 of provider_id.
        assertEquals(md5(URLEncoder.encode(parameter.toParameterString() + key, "UTF-8")), sign);
    }

    @Test
    public void eachFailingCallIsRetried() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(1)).build();
        // Two calls show the retry budget belongs to each call. A count shared across calls would
        // give 3 requests, not 4.
        for (int i = 0; i < 2; i++) {
            client.newCall(new Request.Builder().url(base + "api/missing").post(new FormBody.Builder().build()).build()).execute().close();
        }
        // Each call's 404 is sent again once.
        assertEquals(4, server.requests.size());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // Signum 1 keeps the digest positive. %032x pads leading zeros, so a digest that starts
        // with a zero byte still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Records onSuccess's bean or onFail's exception. */
    private static final class ResultListener extends BoxBeanResponseListener<GameAgreement> {
        private final List<Object> results;

        ResultListener(List<Object> results) {
            this.results = results;
        }

        @Override
        public void onSuccess(Context context, BoxParameter.POST_TYPE postType, GameAgreement agreement) {
            results.add(agreement);
        }

        @Override
        public void onFail(Context context, BoxParameter.POST_TYPE postType, String jsonString, Parameter parameter, Exception exception) {
            // Calls through so the base class's handling still runs before the failure is
            // recorded.
            super.onFail(context, postType, jsonString, parameter, exception);
            results.add(exception);
        }
    }

    /**
     * Replies arrive on OkHttp's thread and are posted to the main looper, so run the looper until
     * the condition holds (at most 10 s).
     */
    private static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // One last idle runs tasks posted just as the condition became true. It also runs after a
        // timeout, so the assertions then show what is missing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
