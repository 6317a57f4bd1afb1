/*
 * A Robolectric test fakes 4 GB of total memory with 1 GB free, then follows the launcher intent
 * to the splash screen and on to the main activity. There it checks the memory text and the
 * four-entry grid. The main looper is advanced by hand at each stage, because Robolectric runs
 * queued and delayed work only when it is idled.
 */
package cleanmaster.cleanupspeedup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvira.application.SecureApplication;
import com.garvira.ui.activity.main.SecureMainActivity;
import com.ralrobex.splash.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does and prints what the main screen shows (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensSplashThenMainScreenWithMemoryPanelAndGrid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SecureApplication);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB and 1L << 30 is 1 GiB; these values drive the expected memory text.
        memoryInfo.totalMem = 4L << 30;
        memoryInfo.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry must be the splash activity, not the main one.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = null;
        // The splash screen may start the next screen after a delay, so up to ten one-second idles
        // are allowed; next stays null if nothing starts.
        for (int i = 0; i < 10 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(SecureMainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(SecureMainActivity.class, next).setup().get();
        TextView memory = main.findViewById(R.id.tv_current_memory);
        // The memory text is filled asynchronously; each round sleeps 20 ms and then idles the
        // looper, for up to 100 rounds, about two seconds.
        for (int i = 0; i < 100 && memory.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView grid = main.findViewById(R.id.main_bottom_panel);
        // Measuring and laying out at 1080 wide and up to 1920 tall makes the RecyclerView create
        // its item views, so getChildCount counts them.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());

        List<String> shown = new ArrayList<>();
        collectTexts(main.getWindow().getDecorView(), shown);
        System.out.println("Main screen (" + main.getClass().getSimpleName() + ") shows: " + shown);
        // Used memory is total minus free: 4 GB - 1 GB gives 3.00GB of 4.00GB.
        assertEquals("3.00GB / 4.00GB", memory.getText().toString());
        assertEquals(4, grid.getChildCount());
        assertTrue(shown.containsAll(java.util.Arrays.asList(
                app.getString(R.string.clean_raw), app.getString(R.string.clean_battery),
                app.getString(R.string.clean_cpu), app.getString(R.string.clean_storage))));
    }

    /**
     * Depth-first walk that drops a whole subtree once a view is not VISIBLE and collects the
     * non-empty text of every TextView, including subclasses such as buttons.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
