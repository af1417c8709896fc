/*
 * Floating task panel with a title bar above a collapsible details area, which holds a
 * RecyclerView of tasks fetched by HTTP POST. The constructor binds the layout, sets the title,
 * attaches a TaskAdapter, switches to the loading state and starts the first request. A successful
 * response fills the adapter and ends loading. A failure hides the spinner and shows the network
 * error view. Tapping refresh or the error view reloads with a spinning animation, and tapping the
 * title bar opens or closes the details area with slide animations and a matching title
 * background.
 */
package app.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.TaskBaseBinding;
import com.cqzj.tksb.R;
import com.raltelin.shahe.base.nets.BoxBeanResponseListener;
import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.model.BoxTask;
import com.raltelin.shahe.tool.baseokhttp.HttpRequest;
import com.raltelin.shahe.tool.baseokhttp.util.Parameter;
import floating.Controllable;
import floating.FloatPage;
import tasks.TaskAdapter;

public final class TaskFloatView extends LinearLayout implements FloatPage, Controllable {
    public TaskBaseBinding binding;
    public TaskAdapter adapter;

    public TaskFloatView(Context context) {
        super(context);
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.float_task_vertical, this, true);
        TextView titleText = this.binding != null ? this.binding.taskTitleText : null;
        if (titleText != null) {
            titleText.setText("追踪任务");
        }
        // The adapter is attached before the request starts, so onSuccess always has a list to
        // fill.
        this.adapter = new TaskAdapter();
        RecyclerView recyclerView = this.binding != null ? this.binding.taskRecyclerView : null;
        if (recyclerView != null) {
            recyclerView.setAdapter(this.adapter);
        }
        setLoading(true);
        getTaskList();
        // All three views go to onClick, which tells them apart by comparing identity with the
        // binding fields.
        View[] clickViews = new View[3];
        clickViews[0] = this.binding != null ? this.binding.taskTitleLayout : null;
        clickViews[1] = this.binding != null ? this.binding.taskRefreshButton : null;
        clickViews[2] = this.binding != null ? this.binding.netErrorView : null;
        setOnClickListener(clickViews);
    }

    private void getTaskList() {
        HttpRequest.POST(getContext(), BoxParameter.POST_TYPE.BOX_TASK_LIST, BoxParameter.taskList(""), new BoxBeanResponseListener<BoxTask>() {
            @Override
            public final void onFail(Context context, BoxParameter.POST_TYPE postType, String response,
                    Parameter sendPar, Exception error) {
                super.onFail(context, postType, response, sendPar, error);
                // setLoading is not called on failure, so the details area stays hidden from the
                // earlier setLoading(true) and only the error view shows.
                TaskFloatView.this.binding.progressBar.setVisibility(View.GONE);
                TaskFloatView.this.binding.netErrorView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onSuccess(Context context, BoxParameter.POST_TYPE type, BoxTask task) {
                // The response data goes straight to the adapter, and setLoading(false) then shows
                // the details and hides the spinner.
                TaskFloatView.this.adapter.setList(task.getData());
                TaskFloatView.this.setLoading(false);
            }
        });
    }

    /**
     * Every call hides the error view and resets the title to its open background, so a retry
     * clears an earlier failure. true shows only the spinner, and false shows only the details.
     */
    public final void setLoading(boolean loading) {
        this.binding.netErrorView.setVisibility(View.GONE);
        this.binding.taskDetailsLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
        this.binding.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        this.binding.taskTitleLayout.setBackgroundResource(R.drawable.bg_float_task_title);
    }

    @Override
    public void onClick(View view) {
        // A tap on the error view retries the same way as the refresh button does.
        if (view == this.binding.taskRefreshButton || view == this.binding.netErrorView) {
            setLoading(true);
            // Nothing here cancels the animation, so how long it spins depends on the animation
            // resource alone.
            this.binding.taskRefreshButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.window_around));
            getTaskList();
        }
        if (view == this.binding.taskTitleLayout) {
            // Toggles the task details panel open or closed.
            if (this.binding.taskDetailsLayout.getVisibility() == View.GONE) {
                this.binding.netErrorView.setVisibility(View.GONE);
                this.binding.taskDetailsLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.window_ios_in));
                this.binding.taskDetailsLayout.setVisibility(View.VISIBLE);
                // The title background follows the panel state: bg_float_task_title when open and
                // lc_toast_black when collapsed.
                this.binding.taskTitleLayout.setBackgroundResource(R.drawable.bg_float_task_title);
            } else {
                this.binding.taskDetailsLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.window_ios_out));
                this.binding.taskDetailsLayout.setVisibility(View.GONE);
                this.binding.taskTitleLayout.setBackgroundResource(R.drawable.lc_toast_black);
            }
        }
    }
}
