/*
 * Binds the task panel. VIEW_IDS gives thirteen ids slots 1 to 13, and mapBindings fills a
 * fourteen-slot array with the root at 0. The private constructor passes eight of those views to
 * the base and casts the other six locally. It then marks the root with a string tag, stores
 * itself under the dataBinding key and queues one rebind. executeBindings just zeroes dirtyFlags,
 * which ends the pending state.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

public final class TaskBinding extends TaskBaseBinding  {

    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(com.cqzj.tksb.R.id.task_title,1);
        VIEW_IDS.put(com.cqzj.tksb.R.id.task_title_image,2);
        VIEW_IDS.put(com.cqzj.tksb.R.id.task_title_text,3);
        VIEW_IDS.put(com.cqzj.tksb.R.id.task_count,4);
        VIEW_IDS.put(com.cqzj.tksb.R.id.task_refresh,5);
        VIEW_IDS.put(com.cqzj.tksb.R.id.task_title_text2,6);
        VIEW_IDS.put(com.cqzj.tksb.R.id.task_close,7);
        VIEW_IDS.put(com.cqzj.tksb.R.id.netError,8);
        VIEW_IDS.put(com.cqzj.tksb.R.id.progress,9);
        VIEW_IDS.put(com.cqzj.tksb.R.id.avi,10);
        VIEW_IDS.put(com.cqzj.tksb.R.id.task_details,11);
        VIEW_IDS.put(com.cqzj.tksb.R.id.cache_line,12);
        VIEW_IDS.put(com.cqzj.tksb.R.id.task_recyclerView,13);
    }

    public long dirtyFlags = -1;

    public TaskBinding(View view) {
        // Fourteen slots: thirteen ids plus the root, which the base receives as taskRootLayout.
        this(view, ViewDataBinding.mapBindings(null, view, 14, VIEW_IDS));
    }

    private TaskBinding(View view, Object[] views) {
        // Slot-to-field order matters: netError (8) is the error view, progress (9) the progress
        // layout, task_details (11) the details area and task_title (1) the title bar, not
        // task_title_text2 or task_count.
        super(view, (TextView) views[8], (LinearLayout) views[9], (LinearLayout) views[11], (RecyclerView) views[13], (ImageView) views[5], (LinearLayout) views[0], (RelativeLayout) views[1], (TextView) views[3]);
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) views[10];
        View cacheLine = (View) views[12];
        ImageView taskClose = (ImageView) views[7];
        TextView taskCount = (TextView) views[4];
        ImageView taskTitleImage = (ImageView) views[2];
        TextView taskTitleText2 = (TextView) views[6];
        this.taskRootLayout.setTag("task_root");

        view.setTag(com.cqzj.tksb.R.id.dataBinding,this);
        synchronized(this) {
            // One pending bind, run by the requestRebind call below.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
             if (dirtyFlags != 0) {
                return true;
             }
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

}
