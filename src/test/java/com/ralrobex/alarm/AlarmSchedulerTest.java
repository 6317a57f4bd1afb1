/*
 * Checks that AlarmScheduler keeps one system alarm per alarm type, armed at its earliest pending
 * task. It also checks that each firing runs one task in time order and that a repeating task is
 * re-armed from the moment it fires. Broadcasts that reach the scheduler from another package's
 * context must not run tasks.
 */
package com.ralrobex.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    /**
     * Run count per task index.
     */
    private final int[] runs = new int[5];
    private final ShadowAlarmManager am = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.ALARM_SERVICE));

    /** Fixed hash: the scheduler's map hands out the later task first, so only its sort picks the earliest. */
    private class Task implements AlarmTask {
        final int i;

        Task(int i) {
            this.i = i;
        }

        public void execute() {
            runs[i]++;
        }

        public int hashCode() {
            return i;
        }
    }

    private ShadowAlarmManager.ScheduledAlarm armed(int type) {
        // The first scheduled alarm of the given type, or null once nothing is armed for it.
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) if (a.type == type) return a;
        return null;
    }

    private void fire(int type) {
        am.fireAlarm(armed(type));
        // Drains the looper so the fired broadcast reaches the scheduler.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tasksRunAtTheirTimeOneShotOnceRepeatingFromTheFiringMoment() throws Exception {
        AlarmScheduler s = AlarmScheduler.getInstance();
        long wall = System.currentTimeMillis(), up = SystemClock.elapsedRealtime();
        for (int t = 0; t < 5; t++) {
            int type = t % 4;
            // Types 0 and 1 take wall-clock times, and types 2 and 3 take elapsed time. Task t is
            // due 4 − t seconds from now, so for type 0, task 4 at wall comes before task 0 at
            // wall + 4000. Only task 2 repeats, every 60 s.
            long at = (type < 2 ? wall : up) + 1000 * (4 - t);
            s.schedule(new Task(t), type, at, t == 2 ? 60_000 : 0);
            // Each schedule moves its type's alarm to the earliest task, which here is always the
            // new one.
            assertEquals(at, armed(type).triggerAtTime);
        }
        fire(0);
        assertArrayEquals(new int[]{0, 0, 0, 0, 1}, runs);
        // Firing runs only the earliest task and re-arms at the next one.
        assertEquals(wall + 4000, armed(0).triggerAtTime);
        fire(0);
        fire(1);
        fire(3);
        assertArrayEquals(new int[]{1, 1, 0, 1, 1}, runs);
        // With no tasks left, the RTC alarms are gone.
        assertNull(armed(0));
        assertNull(armed(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        fire(2);
        assertEquals(1, runs[2]);
        assertEquals(SystemClock.elapsedRealtime() + 60_000, armed(2).triggerAtTime);
        // Fired 5 s after the start, the repeat is armed 60 s later at up + 65,000, not at its
        // planned up + 62,000.
        assertEquals(up + 65_000, armed(2).triggerAtTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        fire(2);
        assertArrayEquals(new int[]{1, 1, 2, 1, 1}, runs);
        // After another 61 s the firing time is up + 66,000, so the next arm is up + 126,000.
        assertEquals(up + 126_000, armed(2).triggerAtTime);
    }

    @Test
    public void alarmActionsFromOtherAppsAreIgnored() throws Exception {
        AlarmScheduler.getInstance().schedule(new Task(0), AlarmManager.RTC, System.currentTimeMillis() + 60_000, 0);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        // Same action as the scheduler's RTC alarm, but sent through another package's context.
        RuntimeEnvironment.getApplication().createPackageContext(other.packageName, 0)
                .sendBroadcast(new Intent("cleanmaster.cleanupspeedup.action_schedule_task_alarm_rtc"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, runs[0]);
        fire(AlarmManager.RTC);
        assertEquals(1, runs[0]);
    }
}
