/*
 * Supplies a base activity whose onCreate runs a fixed setup order: it sets the layout, calls
 * initView, attaches a ClickHandler to the content root, then calls initListener and initData. Key
 * events go first to resumed fragments that implement KeyEventFragment. The keyboard is hidden
 * when the activity finishes or starts another activity for a result, and removeCallbacks runs on
 * destroy. Most lifecycle overrides are final, so subclasses customise behaviour only through the
 * three abstract init hooks.
 */
package app.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.cqzj.tksb.R;

import app.game2.ClickHandler;

import floating.Controllable;
import floating.FloatPage;
import action.KeyboardAction;
import action.LifecycleAction;

public abstract class BaseActivity2 extends AppCompatActivity implements Controllable, FloatPage, KeyboardAction, LifecycleAction {
    @Override
    public void onClick(View view) {
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Let a resumed fragment consume the key event first
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // The conditions short-circuit, so handleKeyEvent is called only on resumed
            // KeyEventFragments. The first fragment to return true, in getFragments order, stops
            // the loop.
            if (fragment instanceof KeyEventFragment && fragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED && ((KeyEventFragment) fragment).handleKeyEvent(keyEvent)) {
                return true;
            }
        }
        // Normal dispatch runs only when no fragment consumed the event.
        return super.dispatchKeyEvent(keyEvent);
    }


    public abstract void initData();

    public abstract void initListener();

    public abstract void initView();

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view, listener and data setup below run after the layout is set, so they can find
        // its views.
        setContentView(R.layout.lc_old_web_view);
        initView();

        ViewGroup content = findViewById(android.R.id.content);
        // Clicks on the content root go to a ClickHandler built with this activity and the value
        // 3. This handler is set after initView, so views created there are already in place.
        content.setOnClickListener(new ClickHandler(this, 3));

        initListener();
        initData();
    }

    @Override
    public final void finish() {
        super.finish();
        // Hides the keyboard for whichever view holds focus at finish time.
        hideKeyboard(getCurrentFocus());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        removeCallbacks();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest intent, not the one
        // that first started the activity.
        setIntent(intent);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
        // The keyboard is hidden before the next activity is launched.
        hideKeyboard(getCurrentFocus());
        super.startActivityForResult(intent, requestCode, bundle);
    }

    @Override
    public final Context getContext() {
        return this;
    }
}
