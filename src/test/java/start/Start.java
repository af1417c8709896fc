package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import boxserver.BoxServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: not a test (the default test run leaves it out).
 * Android creates the Application named in the manifest, then the launcher activity; this prints the
 * texts on screen and writes the window to target/start.png. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** The box server stand-in, started before the Application so the app's requests reach it. */
    @BeforeClass
    public static void startBoxServer() throws Exception {
        System.out.println("box server: " + new BoxServer().start());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> cls;
        try {
            // Loaded by name, so this compiles without the launcher class; if that class is
            // absent, the run ends with a message, not a failure.
            cls = Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("launcher activity not in the build yet: " + e.getMessage());
            return;
        }
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), launch).setup().get();
        // Runs the main looper for a while, as a device would, so the server's replies arrive.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("activity: " + activity.getClass().getName());
        printTexts(root);
        // At least 1 by 1, because createBitmap throws on a zero width or height, as an unlaid-out
        // window would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped, together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
