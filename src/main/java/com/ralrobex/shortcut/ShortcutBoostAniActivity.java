package com.ralrobex.shortcut;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.anim.AnimScene;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Target of the boost shortcut: stops the background processes of the running apps while the boost
 * animation plays, and closes when the animation ends.
 */
public class ShortcutBoostAniActivity extends FragmentActivity implements ShortcutAnimListener {
    private int stoppedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnimScene animView = createAnimView();
        setContentView(animView);
        animView.start();
        stoppedCount = boost(this);
    }

    protected AnimScene createAnimView() {
        ShortcutBoostAnimView view = new ShortcutBoostAnimView(this);
        view.setListener(this);
        return view;
    }

    @Override
    public void onAnimationEnd() {
        Toast.makeText(getApplicationContext(), getString(R.string.shortcut_boost_done, stoppedCount),
                Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Kills the background processes of every running app but this one and returns how many
     * packages it stopped.
     */
    static int boost(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        Set<String> packages = new HashSet<>();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList == null) {
                    continue;
                }
                for (String pkg : process.pkgList) {
                    if (!context.getPackageName().equals(pkg)) {
                        packages.add(pkg);
                    }
                }
            }
        }
        for (String pkg : packages) {
            am.killBackgroundProcesses(pkg);
        }
        return packages.size();
    }
}
