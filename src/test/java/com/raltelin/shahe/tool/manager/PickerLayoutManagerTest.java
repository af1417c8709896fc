package com.raltelin.shahe.tool.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A list laid out by the picker: attached to a shown list, it lays out the items, scaled by their
 * distance from the middle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerLayoutManagerTest {

    @Test
    public void aShownListIsLaidOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new PickerLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });

        // The list is 400 wide and each item is 100 wide. All three items fit in 300, so all of
        // them are laid out and childCount is 3.
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 100));
        // Measuring and laying out by hand runs the layout manager at once, without waiting for a
        // frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 100);

        // A RecyclerView clips to padding by default, so false here means the picker turned
        // clipping off.
        assertFalse(list.getClipToPadding());
        assertEquals(3, list.getChildCount());
        // The first item's middle (50) is 150 from the list's (200), so its scale is 1 - 150 / 200.
        assertEquals(0.25f, list.getChildAt(0).getScaleX(), 0.001f);
    }
}
