/*
 * Shows an animation scene as its whole content and starts it. It then calls
 * BoostHelper.boostRunningApps and keeps the size of the returned collection. When the animation
 * layer reports its end, a toast shows that count and the activity finishes. createAnimView is the
 * hook for another scene; this activity becomes the listener only of the view it builds.
 */
package com.ralrobex.shortcut;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.anim.AnimScene;
import com.ralrobex.function.boost.BoostHelper;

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
        // The count is stored here, inside onCreate, before the animation-end callback reads it
        // for the toast.
        stoppedCount = BoostHelper.getInstance().boostRunningApps().size();
    }

    protected AnimScene createAnimView() {
        ShortcutBoostAnimView view = new ShortcutBoostAnimView(this);
        view.setListener(this);
        return view;
    }

    @Override
    public void onAnimationEnd() {
        // The application context lets the toast stay up after finish closes this activity.
        Toast.makeText(getApplicationContext(), getString(R.string.shortcut_boost_done, stoppedCount),
                Toast.LENGTH_SHORT).show();
        finish();
    }
}
