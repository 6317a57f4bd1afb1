/*
 * Drives the main screen under Robolectric and checks four things: its memory panel, its four-item
 * function grid, the settings button, and its storage and location permission flow. Every test
 * begins with launch, which keeps the controller in c. The helpers next, asked, answer, comeBack
 * and tap all act on the activity in c, so they only work after a launch. Rx io work runs on the
 * calling thread, and the main looper is drained after each step, so every effect is visible
 * before the next assertion. Memory figures come from the shadow ActivityManager that memory sets
 * up.
 */
package com.garvira.ui.activity.main;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.function.battery.activity.AlreadyBatteryDoneActivity;
import com.ralrobex.function.battery.activity.BatteryMainActivity;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.function.boost.activity.AlreadyBoostDoneActivity;
import com.ralrobex.function.boost.activity.BoostMainActivity;
import com.ralrobex.function.clean.activity.CleanMainActivity;
import com.ralrobex.function.cpu.activity.CpuActivity;
import com.ralrobex.function.menu.activity.MenuSettingV2Activity;
import com.ralrobex.model.LauncherModel;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SecureMainActivityTest {
    private Application app;
    private ActivityController<SecureMainActivity> c;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Io-scheduled Rx work the activity starts then finishes synchronously inside setup and
        // the looper drains.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Default reading of 3 GiB used out of 4 GiB, which the panel shows as 75 percent.
        memory(3L << 30, 4L << 30);
    }

    @After
    public void tearDown() {
        // Drops the scheduler override so it cannot leak into other test classes in the same JVM.
        RxJavaPlugins.reset();
    }

    /**
     * Installs a MemoryInfo whose free memory is total minus used; for 3 GiB of 4 GiB, availMem is
     * 1 GiB. The activity sees it on its next read, at launch or on resume.
     */
    private void memory(long used, long total) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = total;
        mi.availMem = total - used;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
    }

    private SecureMainActivity launch(boolean firstRun) {
        // On a later run the first-install boost flag is written false before the activity starts.
        // A first run leaves it alone, and the activity then opens the boost screen by itself.
        if (!firstRun) LauncherModel.getInstance().getPreferences().putBoolean("key_first_install_open_boost", false);
        // setup runs create through resume and makes the window visible; the looper drain then
        // runs anything the activity posted.
        c = Robolectric.buildActivity(SecureMainActivity.class).setup();
        idle();
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String next() {
        Intent i;
        // Skips started intents with no component and returns the class of the next explicit one,
        // or null when none is queued; each call consumes what it reads.
        do i = shadowOf(c.get()).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i == null ? null : i.getComponent().getClassName();
    }

    private String[] asked() {
        // Reads the activity's most recent permission request, which stays in place until a newer
        // one; null means the activity has asked nothing.
        ShadowActivity.PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
        return r == null ? null : r.requestedPermissions;
    }

    private void answer(boolean grant) {
        ShadowActivity.PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
        // Grants in the shadow app first, so a permission check made from the result callback
        // already sees the grant.
        if (grant) shadowOf(app).grantPermissions(r.requestedPermissions);
        // Passes one result for the whole request, so it fits only single-permission requests,
        // which is all these tests make.
        c.get().onRequestPermissionsResult(r.requestCode, r.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    private void comeBack() {
        // Leaves and returns to the screen through the full lifecycle and then gives it window
        // focus; the tests expect deferred permission requests and replayed taps to happen here.
        c.pause().stop().restart().start().resume().windowFocusChanged(true);
        idle();
    }

    private void tap(int position) {
        RecyclerView grid = c.get().findViewById(R.id.main_bottom_panel);
        // The grid has no size in the test, so it is measured at 1080 wide and at most 1920 tall
        // and then laid out, which creates its child views. With all four items on screen, child
        // index equals adapter position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        grid.getChildAt(position).performClick();
        idle();
    }

    @Test
    public void memoryPanelShowsRamAndColourAndSpeedupOpensBoost() {
        SecureMainActivity a = launch(false);
        // 3 GiB of 4 GiB is formatted with two decimals, and 3/4 gives the progress value 75.
        assertEquals("3.00GB / 4.00GB", ((TextView) a.findViewById(R.id.tv_current_memory)).getText().toString());
        assertEquals("75", ((TextView) a.findViewById(R.id.tv_progress)).getText().toString());
        TextView speedup = a.findViewById(R.id.tv_speedup);
        // At 75 percent the speedup label is orange.
        assertEquals(Color.parseColor("#fe6b37"), speedup.getCurrentTextColor());
        a.findViewById(R.id.iv_speedup).performClick();
        Intent boost = shadowOf(a).getNextStartedActivity();
        assertEquals(BoostMainActivity.class.getName(), boost.getComponent().getClassName());
        // The boost screen receives the used fraction, 3/4 = 0.75.
        assertEquals(0.75f, boost.getFloatExtra("extra_ram", 0), 1e-4);

        memory(3L << 30, 5L << 30); // exactly 60 % stays blue; read again on resume
        comeBack();
        assertEquals("3.00GB / 5.00GB", ((TextView) a.findViewById(R.id.tv_current_memory)).getText().toString());
        assertEquals("60", ((TextView) a.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(Color.parseColor("#3fa0fb"), speedup.getCurrentTextColor());
    }

    @Test
    public void gridOpensEachFunctionOrItsDoneScreen() {
        SecureMainActivity a = launch(false);
        RecyclerView grid = a.findViewById(R.id.main_bottom_panel);
        // Four functions in two columns. Positions 0 to 2 open boost, battery and CPU directly;
        // position 3, the storage item, is covered by the permission test.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        tap(0);
        assertEquals(BoostMainActivity.class.getName(), next());
        tap(1);
        assertEquals(BatteryMainActivity.class.getName(), next());
        tap(2);
        assertEquals(CpuActivity.class.getName(), next());
        // Once boost and battery are marked done, their items open the done screens instead.
        BoostHelper.getInstance().markBoostDone();
        BoostHelper.getInstance().markBatteryDone();
        tap(0);
        assertEquals(AlreadyBoostDoneActivity.class.getName(), next());
        tap(1);
        assertEquals(AlreadyBatteryDoneActivity.class.getName(), next());
    }

    @Test
    public void storageItemAsksPermissionThenDialogAndReplaysOnReturn() {
        launch(true);
        // A first run opens the boost screen by itself; consuming it here keeps next free for the
        // clean screen.
        assertEquals(BoostMainActivity.class.getName(), next());
        tap(3);
        // Tapping the storage item without the permission asks for it and starts nothing until the
        // answer arrives.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked());
        assertNull(next());
        answer(true);
        // A grant completes the tap that asked.
        assertEquals(CleanMainActivity.class.getName(), next());
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        tap(3); // asked before and refused for good: the dialog instead of a request
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's positive button opens this app's system settings page; the intent is read
        // directly for its action.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(c.get()).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        comeBack();
        // After the permission is granted in settings, returning to the screen replays the storage
        // tap once.
        assertEquals(CleanMainActivity.class.getName(), next());
        comeBack();
        // A second return starts nothing, so the replay is used up.
        assertNull(next());
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        tap(3);
        // Cancelling the dialog drops the pending tap, so granting afterwards and returning opens
        // nothing.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        comeBack();
        assertNull(next());
        tap(3); // held: straight to the clean screen
        assertEquals(CleanMainActivity.class.getName(), next());
    }

    @Test
    public void moreButtonOpensSettings() {
        launch(false).findViewById(R.id.iv_main_more).performClick();
        assertEquals(MenuSettingV2Activity.class.getName(), next());
    }

    @Test
    public void firstRunOpensBoostAndAsksOnReturn() {
        launch(true);
        // On a first run the boost screen opens at once and no permission is asked at launch.
        assertEquals(BoostMainActivity.class.getName(), next());
        assertNull(asked());
        comeBack();
        // The first return asks for storage, and answering it leads straight to a location
        // request.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked());
        answer(true);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, asked());
        answer(false);
        c = Robolectric.buildActivity(SecureMainActivity.class).setup(); // later start: no boost, nothing asked twice
        idle();
        assertNull(next());
        assertNull(asked());
    }

    @Test
    public void laterRunAsksAtOnceOnlyWhatWasNeverAsked() {
        // Storage is already held before this later launch, so no boost screen opens and only
        // location, never asked before, is requested at once.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        launch(false);
        assertNull(next());
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, asked());
        answer(false);
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        // With storage revoked, the next launch asks for storage again but not for location, which
        // was asked and refused before.
        launch(false);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked());
        answer(false);
        // After storage is refused, the last request is still storage, so location is not
        // requested a second time.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked());
    }
}
