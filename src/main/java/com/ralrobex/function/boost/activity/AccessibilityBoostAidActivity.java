package com.ralrobex.function.boost.activity;

/**
 * Accessibility boost of the running apps; leaves for the boost result.
 */
public class AccessibilityBoostAidActivity extends BaseAccessibilityBoostAidActivity {

    @Override
    protected Class<?> getNextActivityClass() {
        return NormalBoostDoneActivity.class;
    }
}
