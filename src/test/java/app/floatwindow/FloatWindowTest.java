package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Harness.panel;
import static start.Harness.startAccepted;
import static start.Harness.startWithGame;
import static start.Harness.waitFor;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.cqzj.tksb.R;
import com.raltelin.shahe.ui.game.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game2.GameView;
import boxserver.BoxServer;
import widget.drag.EdgeDragHelper;

/**
 * The float windows the side panel opens through MainActivity: the task window and the panel's
 * windowed / full-screen switch. (The record timer window opens only when a recording starts,
 * which needs the media projection; CaptureTest covers that flow.)
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private BoxServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so server.requests holds only this test's calls.
        server = new BoxServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void taskShowOpensTheTaskWindowWithTheServersTasksAndZeroClosesIt() throws Exception {
        MainActivity activity = startAccepted(new Intent());
        panel(activity).taskShow(1);
        // taskShow opens the popup asynchronously, so the test waits rather than asserts.
        waitFor(() -> activity.taskPopup != null && activity.taskPopup.isShowing());
        TaskFloatView tasks = (TaskFloatView) activity.taskPopup.contentView;
        // Rows appear only after the task list reply arrives; the server's list has one task.
        waitFor(() -> tasks.binding.taskRecyclerView.getChildCount() == 1);
        // Exactly one getTaskList request, and it carries incomplete=1.
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("gameTask/getTaskList {") && r.contains("incomplete=1")).count());
        assertEquals("追踪任务", tasks.binding.taskTitleText.getText().toString());
        assertEquals(View.VISIBLE, tasks.binding.taskDetailsLayout.getVisibility());
        View row = tasks.binding.taskRecyclerView.getChildAt(0);
        assertEquals("登录游戏", text(row, R.id.task_name));
        assertEquals("登录任意游戏", text(row, R.id.task_content));
        assertEquals("积分 10", text(row, R.id.task_reward));

        // 0 hides the same popup instance; taskPopup itself stays set.
        panel(activity).taskShow(0);
        waitFor(() -> !activity.taskPopup.isShowing());
    }

    @Test
    public void panelSwitchesBetweenWindowedAndFullScreen() throws Exception {
        GameView view = startWithGame("12");
        MainActivity activity = (MainActivity) view.getContext();
        // Saving the account for game 12 is what shows the game ball popup.
        panel(activity).saveAccountGameInfo("{\"gameAccountInfo\":{\"gameId\":\"12\"},\"smallAccount\":{\"id\":\"a1\",\"account\":\"acc\"}}");
        waitFor(() -> activity.gamePopup.isShowing());
        // A tap on the ball opens the side panel.
        activity.gamePopup.contentView.performClick();
        waitFor(() -> activity.sidePopup.isShowing());

        // The waits read this LayoutParams object, so the panel must resize this same instance
        // rather than replace it.
        WindowManager.LayoutParams window = activity.sidePopup.layoutParams;
        int width = ScreenUtils.getScreenWidth();
        panel(activity).changeFrameToWindow("");
        // Windowed size is 30% of the screen width, and the height is 55% of that width. A 1080 px
        // screen gives 324 by 178 (178.2 truncated).
        waitFor(() -> window.width == (int) (width * 0.3));
        assertEquals((int) (width * 0.3 * 0.55), window.height);
        View root = activity.sidePopup.contentView.getRootView();
        // The laid-out root must follow the new params, not only the params themselves.
        waitFor(() -> root.getWidth() == window.width);
        assertEquals(window.height, root.getHeight());

        panel(activity).changeFrameToScreen("");
        waitFor(() -> window.width == width);
        assertEquals(ScreenUtils.getScreenHeight(), window.height);
        waitFor(() -> root.getWidth() == width);
        assertEquals(window.height, root.getHeight());
        // Full screen resizes the same panel; it stays showing and is not reopened.
        assertTrue(activity.sidePopup.isShowing());
    }

    @Test
    public void gameBallDraggedToEitherHalfEndsFlushAgainstThatEdge() throws Exception {
        GameView view = startWithGame("12");
        MainActivity activity = (MainActivity) view.getContext();
        panel(activity).saveAccountGameInfo("{\"gameAccountInfo\":{\"gameId\":\"12\"},\"smallAccount\":{\"id\":\"a1\",\"account\":\"acc\"}}");
        waitFor(() -> activity.gamePopup.isShowing());
        View ball = activity.gamePopup.contentView;
        WindowManager.LayoutParams window = activity.gamePopup.layoutParams;
        // Snapping is judged against the helper's visible width, so the test takes its bounds from
        // the helper rather than the screen.
        int width = ((EdgeDragHelper) shadowOf(ball).getOnTouchListener()).getVisibleWidth();
        waitFor(() -> ball.getWidth() > 0);

        // Letting go 20 px short of the right end of the visible width snaps the ball flush right,
        // with x equal to the visible width minus the ball width.
        drag(ball, width - 20);
        waitFor(() -> window.x == width - ball.getWidth());
        // Letting go at 20 px, in the left half, snaps it to x 0.
        drag(ball, 20);
        waitFor(() -> window.x == 0);
    }

    /** Grabs the ball 10 px into it and lets go at that screen x. */
    private static void drag(View ball, int x) {
        // All three events share down time 0, so they form one gesture; their event times of 10
        // and 20 ms follow it.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 300, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, 300, 0));
    }
}
