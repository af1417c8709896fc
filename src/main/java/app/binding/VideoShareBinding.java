/*
 * Binds a video share layout with a ConstraintLayout root. After the superclass is built from the
 * root view, mapBindings gathers the root and seven mapped views into an eight-slot array, and the
 * constructor casts each slot to its widget type. It then clears the root's plain tag, registers
 * itself as the view's binding and queues one rebind. hasPendingBindings reports true until
 * executeBindings runs and zeroes dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public final class VideoShareBinding extends PlainLayoutBinding  {

    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(com.cqzj.tksb.R.id.dismiss_iv,1);
        VIEW_IDS.put(com.cqzj.tksb.R.id.iv,2);
        VIEW_IDS.put(com.cqzj.tksb.R.id.video_view,3);
        VIEW_IDS.put(com.cqzj.tksb.R.id.ll,4);
        VIEW_IDS.put(com.cqzj.tksb.R.id.file_save,5);
        VIEW_IDS.put(com.cqzj.tksb.R.id.file_share,6);
        VIEW_IDS.put(com.cqzj.tksb.R.id.file_upload,7);
    }

    public long dirtyFlags = -1;

    public VideoShareBinding(View view) {
        super(view);

        // Eight slots are seven ids plus the root at slot 0. file_save is slot 5 and is cast to
        // Button, while file_share and file_upload at slots 6 and 7 are TextViews.
        Object[] views = ViewDataBinding.mapBindings(null, view, 8, VIEW_IDS);
        ImageView dismissIv = (ImageView) views[1];
        Button fileSave = (Button) views[5];
        TextView fileShare = (TextView) views[6];
        TextView fileUpload = (TextView) views[7];
        ImageView iv = (ImageView) views[2];
        LinearLayout ll = (LinearLayout) views[4];
        VideoView videoView = (VideoView) views[3];
        ConstraintLayout mboundView0 =
                (ConstraintLayout) views[0];
        mboundView0.setTag(null);

        view.setTag(com.cqzj.tksb.R.id.dataBinding,this);
        synchronized(this) {
            // One pending bind, run by the requestRebind call that follows.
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
