/*
 * Starts the statistics SDK through its shared instance.
 */
package com.garvira.stats;

import com.sdk.statistic.StatisticSdk;

public class StatsStarter {

    public static void start() {
        StatisticSdk.INSTANCE.start();
    }
}
