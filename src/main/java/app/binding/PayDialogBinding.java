/*
 * Binds a payment dialog layout. VIEW_IDS assigns nineteen view ids to slots 1 through 19,
 * mapBindings fills a twenty-slot array with the root RelativeLayout at slot 0, and the
 * constructor casts every slot to its widget type. After clearing the root's plain tag, it stores
 * itself under the dataBinding key on the view, sets dirtyFlags to 1 and calls requestRebind.
 * executeBindings only resets dirtyFlags to 0, so the binding reports pending work until that
 * first rebind runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public final class PayDialogBinding extends PlainLayoutBinding  {

    /**
     * Maps each layout view id to its slot in the array from mapBindings; slot 0 is the root, so ids start
     * at 1.
     */
    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(com.cqzj.tksb.R.id.cache_title,1);
        VIEW_IDS.put(com.cqzj.tksb.R.id.tvTitle,2);
        VIEW_IDS.put(com.cqzj.tksb.R.id.cancel,3);
        VIEW_IDS.put(com.cqzj.tksb.R.id.line1,4);
        VIEW_IDS.put(com.cqzj.tksb.R.id.shop_name,5);
        VIEW_IDS.put(com.cqzj.tksb.R.id.payName,6);
        VIEW_IDS.put(com.cqzj.tksb.R.id.shop_price,7);
        VIEW_IDS.put(com.cqzj.tksb.R.id.payPrice,8);
        VIEW_IDS.put(com.cqzj.tksb.R.id.payType,9);
        VIEW_IDS.put(com.cqzj.tksb.R.id.aliLayout,10);
        VIEW_IDS.put(com.cqzj.tksb.R.id.checkAli,11);
        VIEW_IDS.put(com.cqzj.tksb.R.id.wechatLayout,12);
        VIEW_IDS.put(com.cqzj.tksb.R.id.checkWechat,13);
        VIEW_IDS.put(com.cqzj.tksb.R.id.yesGoLayout,14);
        VIEW_IDS.put(com.cqzj.tksb.R.id.checkYesGo,15);
        VIEW_IDS.put(com.cqzj.tksb.R.id.usdtLayout,16);
        VIEW_IDS.put(com.cqzj.tksb.R.id.checkUsdt,17);
        VIEW_IDS.put(com.cqzj.tksb.R.id.commit,18);
        VIEW_IDS.put(com.cqzj.tksb.R.id.confirm,19);
    }

    /**
     * Becomes -1 (every bit set) when field initializers run, which happens after the superclass
     * constructor returns; the constructor below then overwrites it with 1.
     */
    public long dirtyFlags = -1;

    public PayDialogBinding(View view) {
        super(view);

        // Twenty slots are nineteen ids plus the root. An id missing from the inflated layout
        // leaves its slot null, and casting null succeeds.
        Object[] views = ViewDataBinding.mapBindings(null, view, 20, VIEW_IDS);
        RelativeLayout aliLayout = (RelativeLayout) views[10];
        RelativeLayout cacheTitle = (RelativeLayout) views[1];
        ImageView cancel = (ImageView) views[3];
        AppCompatCheckBox checkAli = (AppCompatCheckBox) views[11];
        AppCompatCheckBox checkUsdt = (AppCompatCheckBox) views[17];
        AppCompatCheckBox checkWechat = (AppCompatCheckBox) views[13];
        AppCompatCheckBox checkYesGo = (AppCompatCheckBox) views[15];
        LinearLayout commit = (LinearLayout) views[18];
        Button confirm = (Button) views[19];
        View line1 = (View) views[4];
        TextView payName = (TextView) views[6];
        TextView payPrice = (TextView) views[8];
        NestedScrollView payType = (NestedScrollView) views[9];
        LinearLayout shopName = (LinearLayout) views[5];
        LinearLayout shopPrice = (LinearLayout) views[7];
        TextView tvTitle = (TextView) views[2];
        RelativeLayout usdtLayout = (RelativeLayout) views[16];
        RelativeLayout wechatLayout = (RelativeLayout) views[12];
        RelativeLayout yesGoLayout = (RelativeLayout) views[14];
        RelativeLayout mboundView0 =
                (RelativeLayout) views[0];
        // Clears only the plain setTag value. The keyed tag set next lives in a separate slot, so
        // it is not overwritten.
        mboundView0.setTag(null);

        view.setTag(com.cqzj.tksb.R.id.dataBinding,this);
        synchronized(this) {
            // Marks one pending bind so the first requestRebind has work to do.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Takes the same lock as the constructor and executeBindings, so a read does not race
        // their writes from another thread.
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
