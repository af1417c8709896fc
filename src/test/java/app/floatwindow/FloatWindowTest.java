package app.floatwindow;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.cqzj.tksb.R;
import com.raltelin.shahe.ui.game.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.report.FloatWindowBuilder;
import boxserver.BoxServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import storage.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The side panel's bridge and the float windows it leads to: the task window, the panel's
 * full/windowed switch and the record timer.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    private MockWebServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("box.api", server.url("/api/").toString());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("box.api");
        server.shutdown();
    }

    @Test
    public void taskShowOpensTheTaskWindowWithTheServersTasks() throws Exception {
        BoxWebView panel = new BoxWebView(activity);
        panel.new JsBridge().taskShow(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(1), panel.getComModel().topMargin.getValue());

        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\",\"time\":1700000000,\"data\":["
                + "{\"taskId\":1,\"name\":\"登录游戏\",\"content\":\"每日登录\",\"successTimes\":1,\"userSuccessTimes\":\"0\"},"
                + "{\"taskId\":2,\"name\":\"充值一次\",\"content\":\"任意金额\",\"successTimes\":1,\"userSuccessTimes\":\"1\"}]}"));
        TaskFloatView taskView = new TaskFloatView(activity);
        taskView.setTag("TASK_VIEW");
        FloatWindowBuilder<?> window = new FloatWindowBuilder<>(activity);
        window.setView(taskView);
        window.show();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getPath().endsWith("/api/gameTask/getTaskList"));
        long end = System.currentTimeMillis() + 5000;
        while (taskView.adapter.getData().size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, taskView.adapter.getData().size());
        assertEquals("充值一次", taskView.adapter.getData().get(1).getName());
        assertEquals(View.VISIBLE, taskView.binding.taskDetailsLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        TextView firstName = taskView.binding.taskRecyclerView.getChildAt(0).findViewById(R.id.task_name);
        assertEquals("登录游戏", firstName.getText().toString());
    }

    @Test
    public void fullScreenAndWindowedBridgeCallsSwitchThePanel() throws Exception {
        BoxServer box = new BoxServer();
        box.start();
        try {
            Prefs.getInstance().put("Protocol1", Boolean.TRUE);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            long end = System.currentTimeMillis() + 20000;
            while (main.sidePopup == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            WindowManager.LayoutParams window = main.sidePopup.layoutParams;
            BoxWebView panel = (BoxWebView) main.sidePopup.contentView;
            int screenWidth = ScreenUtils.getScreenWidth();
            panel.new JsBridge().changeFrameToWindow("");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals((int) (screenWidth * 0.3), window.width);
            assertEquals((int) (screenWidth * 0.3 * 0.55), window.height);
            panel.new JsBridge().changeFrameToScreen("");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screenWidth, window.width);
            assertEquals(ScreenUtils.getScreenHeight(), window.height);
        } finally {
            box.stop();
        }
    }

    @Test
    public void recordTimerCountsDownAndStopsTheRecording() {
        FloatRecordView record = new FloatRecordView(activity, 2);
        assertEquals("00 : 02", record.binding.recordTv.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00 : 01", record.binding.recordTv.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00 : 00", record.binding.recordTv.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, record.binding.rootLayout.getVisibility());
        assertEquals(Integer.valueOf(1), record.viewModel.rotation.getValue());
    }
}
