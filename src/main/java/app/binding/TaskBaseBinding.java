/*
 * Exposes eight views of a task panel, including its list, refresh button, error area and progress
 * area, as final public fields so callers reach them without searching the view tree. A subclass
 * locates the views and supplies them in constructor order, and the base stores them unchanged.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TaskBaseBinding extends ViewDataBinding {

    public final TextView netErrorView;

    public final LinearLayout progressBar;

    public final LinearLayout taskDetailsLayout;

    public final RecyclerView taskRecyclerView;

    public final ImageView taskRefreshButton;

    public final LinearLayout taskRootLayout;

    public final RelativeLayout taskTitleLayout;

    public final TextView taskTitleText;


    public TaskBaseBinding(View view, TextView netErrorView, LinearLayout progressBar, LinearLayout taskDetailsLayout, RecyclerView taskRecyclerView, ImageView taskRefreshButton, LinearLayout taskRootLayout, RelativeLayout taskTitleLayout, TextView taskTitleText) {
        // No binding component and no observed local fields are registered.
        super(null, view, 0 );
        this.netErrorView = netErrorView;
        this.progressBar = progressBar;
        this.taskDetailsLayout = taskDetailsLayout;
        this.taskRecyclerView = taskRecyclerView;
        this.taskRefreshButton = taskRefreshButton;
        this.taskRootLayout = taskRootLayout;
        this.taskTitleLayout = taskTitleLayout;
        this.taskTitleText = taskTitleText;
    }
}
