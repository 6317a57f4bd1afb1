/*
 * Process-wide singleton: init must run first, with any context, or getInstance returns null. It
 * turns running processes into one entry per package, kills their background processes, and keeps
 * the last task list and its summed memory in fields. The ignore list and the two done timestamps
 * live in the private "boost_helper" preferences file, so they outlast the process. A scan and a
 * boost both replace the task list, so getTaskList reflects whichever ran last.
 */
package com.ralrobex.function.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.ralrobex.model.process.ProcessInfo;
import com.ralrobex.shortcut.ShortcutHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Running apps, the boost itself, the ignore list (kept in SharedPreferences) and the
 * "boost done" / "battery done" flags.
 */
public class BoostHelper {

    /** A boost or a battery save counts as done for this long. */
    private static final long DONE_PERIOD = 3 * 60 * 1000L;
    private static final String KEY_IGNORE_LIST = "key_ignore_list";
    private static final String KEY_BOOST_DONE_TIME = "key_boost_done_time";
    private static final String KEY_BATTERY_DONE_TIME = "key_battery_done_time";

    /**
     * Null until init is called.
     */
    private static BoostHelper sInstance;

    private final Context context;
    private final SharedPreferences prefs;
    /** The apps last scanned or boosted. */
    private List<ProcessInfo> taskList = new ArrayList<>();
    /**
     * Sum of the memory values of the last list passed to setBoosted, in bytes.
     */
    private long freedMemory;

    private BoostHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("boost_helper", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sInstance = new BoostHelper(context.getApplicationContext());
    }

    public static BoostHelper getInstance() {
        return sInstance;
    }

    /**
     * The running apps, each package once, less this app, system apps and the ignore list. They
     * become the task list.
     */
    public List<ProcessInfo> scanRunningApps() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        Set<String> ignored = getIgnoreList();
        // Keyed by package, so a package listed by several processes becomes one entry, kept in
        // the order the system listed it.
        Map<String, ProcessInfo> apps = new LinkedHashMap<>();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList == null) {
                    continue;
                }
                // -1 means "not measured yet": a process is measured once, and only when one of
                // its packages passes the filter. Each kept package gets that process's full PSS,
                // so a 20 MB process listing packages a and b adds 20 MB to both.
                long memory = -1;
                for (String pkg : process.pkgList) {
                    if (pkg.equals(context.getPackageName()) || ignored.contains(pkg) || isSystemApp(pkg)) {
                        continue;
                    }
                    ProcessInfo info = apps.get(pkg);
                    if (info == null) {
                        info = new ProcessInfo(pkg, getLabel(pkg));
                        apps.put(pkg, info);
                    }
                    if (memory < 0) {
                        memory = getMemory(am, process.pid);
                    }
                    info.memory += memory;
                }
            }
        }
        // A fresh list each scan, so a list handed out earlier is not changed by a later scan.
        taskList = new ArrayList<>(apps.values());
        return taskList;
    }

    private static long getMemory(ActivityManager am, int pid) {
        Debug.MemoryInfo[] info = am.getProcessMemoryInfo(new int[]{pid});
        // getTotalPss is in kilobytes, so 2048 becomes 2,097,152 bytes; a missing result counts as
        // 0.
        return info != null && info.length > 0 && info[0] != null ? info[0].getTotalPss() * 1024L : 0;
    }

    public List<ProcessInfo> getTaskList() {
        return taskList;
    }

    /**
     * Stops the background processes of the apps; they become the task list.
     *
     * @return the memory they used, in bytes
     */
    public long boost(List<ProcessInfo> apps) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ProcessInfo app : apps) {
            // killBackgroundProcesses only ends background processes, so the returned value is the
            // memory measured at scan time, not the memory actually freed.
            am.killBackgroundProcesses(app.packageName);
        }
        setBoosted(apps);
        return freedMemory;
    }

    /**
     * Scans and boosts the running apps (less the ignore list) and marks the boost done.
     *
     * @return the apps it stopped
     */
    public List<ProcessInfo> boostRunningApps() {
        // The scan replaces the task list, boost records it again with its freed memory, and only
        // then is the done time stored.
        List<ProcessInfo> apps = scanRunningApps();
        boost(apps);
        markBoostDone();
        return apps;
    }

    /**
     * Records the apps that a boost stopped.
     */
    public void setBoosted(List<ProcessInfo> apps) {
        // Copied, so later changes to the caller's list do not reach the task list.
        taskList = new ArrayList<>(apps);
        freedMemory = 0;
        for (ProcessInfo app : apps) {
            freedMemory += app.memory;
        }
    }

    public long getFreedMemory() {
        return freedMemory;
    }

    public void markBoostDone() {
        prefs.edit().putLong(KEY_BOOST_DONE_TIME, System.currentTimeMillis()).apply();
    }

    public boolean isBoostDone() {
        return isRecent(KEY_BOOST_DONE_TIME);
    }

    public void markBatteryDone() {
        prefs.edit().putLong(KEY_BATTERY_DONE_TIME, System.currentTimeMillis()).apply();
    }

    public boolean isBatteryDone() {
        return isRecent(KEY_BATTERY_DONE_TIME);
    }

    private boolean isRecent(String key) {
        // A key never written reads as 0, which gives false. Marked at t: at t + 120000 ms the
        // result is true, at t + 180000 ms it is false.
        return System.currentTimeMillis() - prefs.getLong(key, 0) < DONE_PERIOD;
    }

    public Set<String> getIgnoreList() {
        // Returns a copy, because the set from getStringSet must not be modified in place; the add
        // and remove methods edit this copy and store it back.
        return new HashSet<>(prefs.getStringSet(KEY_IGNORE_LIST, Collections.<String>emptySet()));
    }

    /**
     * Adding a package already in the list stores the same set again.
     */
    public void addToIgnoreList(String packageName) {
        Set<String> list = getIgnoreList();
        list.add(packageName);
        prefs.edit().putStringSet(KEY_IGNORE_LIST, list).apply();
    }

    public void removeFromIgnoreList(String packageName) {
        Set<String> list = getIgnoreList();
        list.remove(packageName);
        prefs.edit().putStringSet(KEY_IGNORE_LIST, list).apply();
    }

    public boolean isSystemApp(String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // A package that is not installed counts as non-system, so the scan would keep it.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String getLabel(String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // The package name serves as the label when the package cannot be found.
            return packageName;
        }
    }

    /**
     * Asks the launcher for the power-boost shortcut.
     */
    public void addShortcut() {
        ShortcutHelper.addPowerBoostShortcut(context);
    }
}
