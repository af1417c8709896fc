package tasks;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cqzj.tksb.R;
import com.raltelin.shahe.model.GameTask;

/**
 * The rows of the task float window: one task per row, with its progress and reward.
 */
public final class TaskAdapter extends BaseQuickAdapter<GameTask, BaseViewHolder> {

    public TaskAdapter() {
        super(R.layout.item_task);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GameTask task) {
        // Rows are rebound as they scroll back into view, so all five fields are set each time.
        // Example: 3 of 5 done shows "3/5", and a null reward name shows as "null".
        holder.setText(R.id.task_name, task.getName())
                .setText(R.id.task_content, task.getContent())
                .setText(R.id.task_progress, task.getUserSuccessTimes() + "/" + task.getSuccessTimes())
                .setText(R.id.task_reward, task.getRewardName() + " " + task.getRewardValue())
                .setText(R.id.task_state, task.getIsSuccessMsg());
    }
}
