/*
 * Binds the floating layout. A static table maps six view ids to array slots, and mapBindings
 * collects the views into a seven-slot array with the root at slot 0. The constructor hands five
 * of those views to the base class, then tags the root, registers itself on the view and queues
 * one rebind. executeBindings only clears dirtyFlags, so hasPendingBindings turns false once that
 * rebind runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public final class FloatViewBinding extends FloatViewBaseBinding  {

    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(com.cqzj.tksb.R.id.testBtn,1);
        VIEW_IDS.put(com.cqzj.tksb.R.id.ll_log_info,2);
        VIEW_IDS.put(com.cqzj.tksb.R.id.ll_crash_bar,3);
        VIEW_IDS.put(com.cqzj.tksb.R.id.tv_title,4);
        VIEW_IDS.put(com.cqzj.tksb.R.id.iv_send,5);
        VIEW_IDS.put(com.cqzj.tksb.R.id.tip,6);
    }

    /**
     * A nonzero value means a rebind is pending; it is guarded by this object's lock wherever it
     * is read or written.
     */
    public long dirtyFlags = -1;

    public FloatViewBinding(View view) {
        // Seven slots: six mapped ids plus the root at slot 0.
        this(view, ViewDataBinding.mapBindings(null, view, 7, VIEW_IDS));
    }

    private FloatViewBinding(View view, Object[] views) {
        // Order matters: logInfoLayout is the ll_log_info view at slot 2 and tipText is tip at
        // slot 6, not ll_crash_bar or tv_title.
        super(view, (LinearLayout) views[0], (ImageView) views[5], (LinearLayout) views[2], (Button) views[1], (AppCompatTextView) views[6]);
        LinearLayout llCrashBar = (LinearLayout) views[3];
        AppCompatTextView tvTitle = (AppCompatTextView) views[4];
        this.rootLayout.setTag("FLOAT_VIEW");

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
