// Stand-in for the dynamic-loading library (com.cs.bd.dyload): keeps the client params it is
// given; loads no plug-ins.
package com.cs.bd.dyload.manager;

import android.content.Context;

import com.cs.bd.dyload.update.AbsClientParams;

public final class DyManager {
    private static DyManager instance;
    private AbsClientParams clientParams;

    private DyManager() {
    }

    public static synchronized DyManager getInstance(Context context) {
        if (instance == null) {
            instance = new DyManager();
        }
        return instance;
    }

    public void setClientParams(AbsClientParams params) {
        clientParams = params;
    }
}
