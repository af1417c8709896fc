package app.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;

import com.cqzj.tksb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    @Test
    public void mainBindingMapsTheViewsOfItsLayout() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        FrameLayout parent = new FrameLayout(context);
        MainBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.activity_main, parent, true);

        assertTrue(binding instanceof MainSplashBinding);
        assertSame(parent.getChildAt(0), binding.getRoot());
        assertSame(binding.getRoot(), binding.drawerLayout);
        assertEquals(R.id.vp, binding.vp.getId());
        assertEquals(R.id.main_splash, binding.mainSplash.getId());
        assertEquals(R.id.gameListRecycler, binding.gameListRecycler.getId());
        assertEquals(R.id.gameListTopArrow, binding.gameListTopArrow.getId());
        assertEquals(R.id.progress, binding.progressLayout.getId());
    }
}
