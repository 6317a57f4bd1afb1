/*
 * Lists the shortcut types, each with icon and title resource IDs and a mutable created flag. Enum
 * constants are single instances, so the flag and any setter changes are shared by every user in
 * the process. reset clears created on every constant. APP_ICON takes its title from com.qq.e.R's
 * app_name, the same label ShortcutHelper gives the launcher shortcut.
 */
package com.ralrobex.shortcut;

import cleanmaster.cleanupspeedup.R;

public enum ShortcutSettingBean {

    APP_ICON(R.drawable.ic_launcher, com.qq.e.R.string.app_name),
    BOOST(R.drawable.shortcut_boost_icon, R.string.shortcut_boost),
    POWER_BOOST(R.drawable.shortcut_icon_power_boost, R.string.power_boost_shortcut_name),
    GAME_BOOST(R.drawable.game_boost_guide_icon, R.string.game_boost_box_shortcut_name),
    ;


    private int iconRes;
    private int titleRes;
    /**
     * Starts false. The setting screen sets it when a shortcut of this type is requested.
     */
    private boolean created;

    ShortcutSettingBean(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean isCreated) {
        this.created = isCreated;
    }

    public static void reset() {
        ShortcutSettingBean[] values = values();
        for (ShortcutSettingBean bean : values) {
            bean.setCreated(false);
        }
    }
}
