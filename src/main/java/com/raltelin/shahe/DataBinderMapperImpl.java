/*
 * Resolves data binding classes for this module's layouts. A static table gives each of eleven
 * layout resource ids an index from 1 to 11. SparseIntArray returns 0 for a missing key, so a
 * layout not in the table gets null, which leaves it to the mappers listed by collectDependencies.
 * For a listed layout, the root view's tag must equal one exact string per layout, or an exception
 * is thrown. The overload that takes several views only checks the first view's tag and never
 * builds a binding.
 */
package com.raltelin.shahe;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.CacheBinding;
import app.binding.FloatViewBinding;
import app.binding.GameLoadingBinding;
import app.binding.GameShareBinding;
import app.binding.PayDialogBinding;
import app.binding.RecordItemBinding;
import app.binding.TaskBinding;
import app.binding.TitleWebBinding;
import app.binding.VideoShareBinding;
import app.binding.WebDialogBinding;
import app.binding.MainSplashBinding;

import com.cqzj.tksb.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Capacity 11 matches the entries below; the value 0 is never stored because it means the
     * layout does not belong to this mapper.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(11);

    static {
        layoutIds.put(R.layout.activity_main, 1);
        layoutIds.put(R.layout.box_web_main, 2);
        layoutIds.put(R.layout.dialog_paytype, 3);
        layoutIds.put(R.layout.dialog_screen, 4);
        layoutIds.put(R.layout.dialog_webview, 5);
        layoutIds.put(R.layout.dialog_webview2, 6);
        layoutIds.put(R.layout.float_record, 7);
        layoutIds.put(R.layout.float_task_vertical, 8);
        layoutIds.put(R.layout.game_layout, 9);
        layoutIds.put(R.layout.item_logview, 10);
        layoutIds.put(R.layout.screen_shot, 11);
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only views[0] is checked, and only for listed layouts. For example, an unlisted id gives
        // get() 0, the condition fails and null is returned. A listed id with a tagged first view
        // also returns null.
        if (views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.dialog_screen maps to 4, case 4 checks its tag and builds a
        // VideoShareBinding.
        int type = layoutIds.get(layoutId);
        if (type > 0) {
            // The tag is the only check that the view was inflated from the layout named by
            // layoutId; one matching value is accepted per layout.
            Object tag = view.getTag();
            if (tag != null) {
                switch (type) {
                    case 1:
                        // The switch alone decides which binding class each layout gets, so
                        // changing a pairing here changes which class wraps that layout's views.
                        if ("layout/activity_main_0".equals(tag)) {
                            return new MainSplashBinding(view);
                        }
                        // A tag that is present but wrong throws instead of returning null, so a
                        // view from another layout is never wrapped by this binding.
                        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                    case 2:
                        if ("layout/box_web_main_0".equals(tag)) {
                            return new WebDialogBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for box_web_main is invalid. Received: " + tag);
                    case 3:
                        if ("layout/dialog_paytype_0".equals(tag)) {
                            return new PayDialogBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_paytype is invalid. Received: " + tag);
                    case 4:
                        if ("layout/dialog_screen_0".equals(tag)) {
                            return new VideoShareBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_screen is invalid. Received: " + tag);
                    case 5:
                        if ("layout/dialog_webview_0".equals(tag)) {
                            return new TitleWebBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_webview is invalid. Received: " + tag);
                    case 6:
                        if ("layout/dialog_webview2_0".equals(tag)) {
                            return new CacheBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_webview2 is invalid. Received: " + tag);
                    case 7:
                        if ("layout/float_record_0".equals(tag)) {
                            return new RecordItemBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for float_record is invalid. Received: " + tag);
                    case 8:
                        if ("layout/float_task_vertical_0".equals(tag)) {
                            return new TaskBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for float_task_vertical is invalid. Received: " + tag);
                    case 9:
                        if ("layout/game_layout_0".equals(tag)) {
                            return new GameLoadingBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for game_layout is invalid. Received: " + tag);
                    case 10:
                        if ("layout/item_logview_0".equals(tag)) {
                            return new FloatViewBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for item_logview is invalid. Received: " + tag);
                    case 11:
                        if ("layout/screen_shot_0".equals(tag)) {
                            return new GameShareBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for screen_shot is invalid. Received: " + tag);
                }
            } else {
                // A listed layout whose root view carries no tag cannot be checked, so it fails
                // instead of falling through to the dependency mappers.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached only when the layout id is not in the table, where type is 0.
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        // The data binding runtime also asks these two mappers, covering layouts for which this
        // mapper returns null.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.chad.library.DataBinderMapperImpl());
        return arrayList;
    }
}
