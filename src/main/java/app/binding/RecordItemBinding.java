/*
 * Binds a record row. mapBindings fills a three-slot array, with the root at 0 and the two ids
 * from VIEW_IDS at 1 and 2. The private constructor passes the image, root and text in the base
 * class's order. It then clears the root's plain tag, registers itself on the view and queues one
 * rebind that zeroes dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public final class RecordItemBinding extends RecordItemBaseBinding  {

    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(com.cqzj.tksb.R.id.recordIv,1);
        VIEW_IDS.put(com.cqzj.tksb.R.id.recordTv,2);
    }

    public long dirtyFlags = -1;

    public RecordItemBinding(View view) {
        // Runs mapBindings before calling super, since the base needs the views as constructor arguments.
        this(view, ViewDataBinding.mapBindings(null, view, 3, VIEW_IDS));
    }

    private RecordItemBinding(View view, Object[] views) {
        // Argument order follows the base constructor: slot 1 image, slot 0 root, slot 2 text.
        super(view, (ImageView) views[1], (LinearLayout) views[0], (TextView) views[2]);
        this.rootLayout.setTag(null);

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
