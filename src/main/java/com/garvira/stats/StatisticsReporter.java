/*
 * Builds one StatisticBean per app event, named by its operation and carrying its integer fields,
 * and passes it to the inherited report for upload. Ad events carry ad_type and clicks carry
 * entrance. The four permission events share one helper that adds permission and type.
 */
package com.garvira.stats;

import com.garvira.stats.report.StatsReporter;
import com.sdk.statistic.bean.StatisticBean;

/**
 * The app's statistic events: one bean per report, uploaded through StatsReporter.
 */
public class StatisticsReporter extends StatsReporter {

    public static void reportRequest(int adType) {
        report(new StatisticBean("ad_request").put("ad_type", adType));
    }

    public static void reportLoadSuccess(int adType) {
        report(new StatisticBean("ad_load_success").put("ad_type", adType));
    }

    public static void reportShown(int adType) {
        report(new StatisticBean("ad_shown").put("ad_type", adType));
    }

    public static void reportClicked(int adType) {
        report(new StatisticBean("ad_clicked").put("ad_type", adType));
    }

    public static void reportClosed(int adType) {
        report(new StatisticBean("ad_closed").put("ad_type", adType));
    }

    /**
     * Sends the same ad_closed event as reportClosed, so the uploaded counts do not tell these two
     * callers apart.
     */
    public static void reportAdClosed(int adType) {
        reportClosed(adType);
    }

    public static void reportClick(int entrance) {
        report(new StatisticBean("click").put("entrance", entrance));
    }

    public static void reportMainShown() {
        report(new StatisticBean("main_shown"));
    }

    public static void reportPermissionRequest(int permission, int from) {
        reportPermission("permission_request", permission, from);
    }

    public static void reportPermissionGranted(int permission, int from) {
        reportPermission("permission_granted", permission, from);
    }

    /**
     * The second argument goes out under the key type, as in reportPermissionResult;
     * reportPermissionRequest and reportPermissionGranted put their from value under that same
     * key.
     */
    public static void reportPermissionEvent(int permission, int type) {
        reportPermission("permission_event", permission, type);
    }

    public static void reportPermissionResult(int permission, int type) {
        reportPermission("permission_result", permission, type);
    }

    private static void reportPermission(String operation, int permission, int type) {
        report(new StatisticBean(operation).put("permission", permission).put("type", type));
    }
}
