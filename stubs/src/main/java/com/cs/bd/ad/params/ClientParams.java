// Stand-in for the commerce ad SDK (com.cs.bd.ad): the client params the app gives it.
package com.cs.bd.ad.params;

import android.content.Context;

import com.cs.bd.ad.AdSdkApi;

public class ClientParams {
    private final String buyChannel;
    private final long installedTime;
    private final boolean upgrade;
    private String useFrom;

    public ClientParams(String buyChannel, long installedTime, boolean upgrade) {
        this.buyChannel = buyChannel;
        this.installedTime = installedTime;
        this.upgrade = upgrade;
    }

    /** What AdSdkApi.setClientParams last stored; empty params before that. */
    public static ClientParams getFromLocal(Context context) {
        ClientParams params = AdSdkApi.getClientParams();
        return params != null ? params : new ClientParams("", 0L, false);
    }

    public long getInstalledTime() {
        return installedTime;
    }

    public String getUseFrom() {
        return useFrom;
    }

    public void setUseFrom(String useFrom) {
        this.useFrom = useFrom;
    }
}
