package com.garvira.stats;

import com.sdk.statistic.StatisticsSdk;

/**
 * Starts the statistics SDK through its shared singleton instance.
 */
public class StatsStarter {

    public static void start() {
        StatisticsSdk.Companion.getInstance().start();
    }
}
