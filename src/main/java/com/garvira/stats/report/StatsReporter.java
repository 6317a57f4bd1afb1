/*
 * Base for report helpers; subclasses send beans through the statistics SDK upload.
 */
package com.garvira.stats.report;

import com.sdk.statistic.StatisticSdk;
import com.sdk.statistic.bean.StatisticBean;

public abstract class StatsReporter {

    protected static void report(StatisticBean bean) {
        StatisticSdk.INSTANCE.upload(bean);
    }
}
