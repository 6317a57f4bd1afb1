package com.ralrobex.function.clean.config;

import com.ralrobex.privacy.PrivacyHelper;

public class CleanConfig {

    /**
     * The app shows no privacy prompt, so the splash agrees once, on the first start.
     */
    public static boolean shouldAutoAgreePrivacy() {
        return !PrivacyHelper.isPrivacyAgreed();
    }
}
