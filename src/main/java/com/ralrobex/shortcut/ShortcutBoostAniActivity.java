package com.ralrobex.shortcut;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.anim.AnimScene;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.model.process.ProcessInfo;

import java.util.List;

/**
 * Target of the boost shortcut: boosts the running apps while the boost animation plays, and closes
 * when the animation ends.
 */
public class ShortcutBoostAniActivity extends FragmentActivity implements ShortcutAnimListener {
    private int stoppedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnimScene animView = createAnimView();
        setContentView(animView);
        animView.start();
        stoppedCount = boost();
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
     * Boosts the running apps as BoostHelper scans them (less the ignore list), marks the boost done
     * and returns how many apps it stopped.
     */
    static int boost() {
        BoostHelper helper = BoostHelper.getInstance();
        List<ProcessInfo> apps = helper.scanRunningApps();
        helper.boost(apps);
        helper.markBoostDone();
        return apps.size();
    }
}
