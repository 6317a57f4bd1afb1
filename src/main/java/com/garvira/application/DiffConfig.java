/*
 * Reads four config strings from the application's string resources once, when the interface is
 * first used; SecureApplication.getApplication() must already return a non-null application by
 * then.
 */
package com.garvira.application;

import cleanmaster.cleanupspeedup.R;

public interface DiffConfig {
    String cid = SecureApplication.getApplication().getString(R.string.diff_config_cid);
    String productId = SecureApplication.getApplication().getString(R.string.diff_config_statistic_productId);
    String token = SecureApplication.getApplication().getString(R.string.diff_config_statistic_token);
    String host = SecureApplication.getApplication().getString(R.string.diff_config_statistic_host);
}
