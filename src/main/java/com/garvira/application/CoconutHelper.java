package com.garvira.application;

import android.app.Activity;
import android.content.Context;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.util.IntentHelper;
import com.ralrobex.util.Logger;
import com.coconut.tree.CoconutSdk;
import com.coconut.tree.Params;
import com.cs.bd.ad.params.ClientParams;

/**
 * @Description: 椰子树sdk<br>
 */

public class CoconutHelper {
    
    /**
     * Initializes the SDK from resource and locally stored params. initWithChannel later
     * re-initializes it with buy-channel data.
     */
    public static void init(Context context) {
        
        // The application context is passed so the SDK never holds an Activity.
        final Context app = context.getApplicationContext();
        
        //初始化-传递参数
        final Params params = buildParams(app);
        CoconutSdk.getInstance(app).init(params);
        
        //设置-规避插页广告位的Activity
        CoconutSdk.getInstance(app).setAvoidListener(new CoconutSdk.AvoidListener() {
            @Override
            public String getAvoidActivityFullName(Activity activity) {
                // Returns the canonical name of any activity passed in. For anonymous or local
                // classes this is null.
                return activity.getClass().getCanonicalName();
            }
        });
    }
    
    public static void initWithChannel(Context context, String buyChannel, Integer userFrom) {
        final Context app = context.getApplicationContext();
        //初始化-渠道
        
        final Params params = buildParams(app);
        // These override the userFrom that buildParams read from local params.
        params.setBuyChannel(buyChannel);
        params.setUserFrom(userFrom);
        CoconutSdk.getInstance(app).init(params);
    }

    private static Params buildParams(Context context) {
        // params from resources
        String cid = context.getString(R.string.cfg_commerce_cid);
        String dataChannel = context.getString(R.string.cfg_commerce_data_channel);
        int statisticsPid = context.getResources().getInteger(R.integer.cfg_commerce_statistic_id_105);

        // local params
        ClientParams clientParams = ClientParams.getFromLocal(context);
        long installTimestamp = clientParams.getInstalledTime();

        Integer userFrom;
        try {
            // Unparsable or negative values become null: "-1" or "abc" give null, "3" gives 3. A
            // null string also throws NumberFormatException and lands in the catch.
            userFrom = Integer.parseInt(clientParams.getUseFrom());
            if (userFrom < 0) {
                // 无效值
                userFrom = null;
            }
        } catch (Exception e) {
            userFrom = null;
            Logger.error("CoconutHelper", e.getMessage());
        }


        // Stays -1 when the channel code is not a number.
        int channel = -1;
        try {
            channel = Integer.parseInt(IntentHelper.getChannelCode(SecureApplication.getAppContext()));
        } catch (Exception e) {
            Logger.error("CoconutHelper", e.getMessage());
        }

        // build coconut params
        Params params = new Params()
                .setCid(cid)
                .setChannel(channel)
                .setDataChannel(dataChannel)
                .set105StatisticsProductId(statisticsPid)
                .setInstallTimestamp(installTimestamp)
                .setUserFrom(userFrom)
                .setLogEnable(false)
                .setTestServer(false);
        return params;
    }

}
