/*
 * onCreate binds each switch to LockScreenManager: its state is read once at start, and each
 * toggle writes straight back. The shortcut row opens the shortcut settings, and the ignore-list
 * row opens the ignore list through ActivityNavigator.
 */
package com.ralrobex.function.menu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import cleanmaster.cleanupspeedup.R;

import com.garvira.ui.activity.main.ActivityNavigator;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.common.ui.CommonTitle;
import com.ralrobex.lockscreen.LockScreenManager;
import com.ralrobex.shortcut.ShortcutSettingActivity;

/**
 * Settings: the two lock-screen switches, shortcuts and the boost ignore list.
 */
public class MenuSettingV2Activity extends BaseActivity implements CommonTitle.OnBackListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_setting);
        CommonTitle title = (CommonTitle) findViewById(R.id.menu_setting_title);
        title.setTitleName(R.string.menu_setting_title);
        title.setOnBackListener(this);

        // Tag 1 is the clean scene, 2 the charge scene.
        CompoundButton clean = (CompoundButton) findViewById(R.id.menu_lock_clean);
        // The checked state is set before the listener is attached, so this first setChecked does
        // not fire a write back.
        clean.setChecked(LockScreenManager.getInstance().isLockerEnabled(1));
        // Each toggle is saved as it happens, not when the screen closes.
        clean.setOnCheckedChangeListener((b, on) -> LockScreenManager.getInstance().setCleanSwitch(on));
        CompoundButton charge = (CompoundButton) findViewById(R.id.menu_lock_charge);
        charge.setChecked(LockScreenManager.getInstance().isLockerEnabled(2));
        charge.setOnCheckedChangeListener((b, on) -> LockScreenManager.getInstance().setBatterySwitch(on));

        findViewById(R.id.menu_shortcut).setOnClickListener(
                v -> startActivity(new Intent(this, ShortcutSettingActivity.class)));
        findViewById(R.id.menu_ignore_list).setOnClickListener(v -> ActivityNavigator.openIgnoreList(this, 0));
    }

    @Override
    public void onBackClick() {
        finish();
    }
}
