/*
 * Binds a share layout whose root is a ConstraintLayout. After the superclass is built from the
 * root view, mapBindings gathers six views (the root at slot 0 plus the five ids from VIEW_IDS),
 * and the constructor casts each one to its widget type. It then clears the root's plain tag,
 * registers itself as the view's binding and queues one rebind, which executeBindings completes by
 * zeroing dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public final class GameShareBinding extends PlainLayoutBinding  {

    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(com.cqzj.tksb.R.id.iv,1);
        VIEW_IDS.put(com.cqzj.tksb.R.id.video_view,2);
        VIEW_IDS.put(com.cqzj.tksb.R.id.ll,3);
        VIEW_IDS.put(com.cqzj.tksb.R.id.game_share,4);
        VIEW_IDS.put(com.cqzj.tksb.R.id.file_share,5);
    }

    public long dirtyFlags = -1;

    public GameShareBinding(View view) {
        super(view);

        // Six slots: five mapped ids and the root. If the layout holds a different widget type at
        // any id, the casts below throw ClassCastException.
        Object[] views = ViewDataBinding.mapBindings(null, view, 6, VIEW_IDS);
        TextView fileShare = (TextView) views[5];
        TextView gameShare = (TextView) views[4];
        AppCompatImageView iv = (AppCompatImageView) views[1];
        LinearLayout ll = (LinearLayout) views[3];
        VideoView videoView = (VideoView) views[2];
        ConstraintLayout mboundView0 =
                (ConstraintLayout) views[0];
        mboundView0.setTag(null);

        view.setTag(com.cqzj.tksb.R.id.dataBinding,this);
        synchronized(this) {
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
