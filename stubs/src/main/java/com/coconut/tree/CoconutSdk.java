// Stand-in for the Coconut ad SDK: an ad service, not rebuilt; keeps the params and listener it is given.
package com.coconut.tree;

import android.app.Activity;
import android.content.Context;

public class CoconutSdk {

    private static CoconutSdk instance;

    private Params params;
    private AvoidListener avoidListener;

    public static synchronized CoconutSdk getInstance(Context context) {
        if (instance == null) {
            instance = new CoconutSdk();
        }
        return instance;
    }

    public void init(Params params) {
        this.params = params;
    }

    public Params getParams() {
        return params;
    }

    public void setAvoidListener(AvoidListener avoidListener) {
        this.avoidListener = avoidListener;
    }

    public AvoidListener getAvoidListener() {
        return avoidListener;
    }

    public interface AvoidListener {
        String getAvoidActivityFullName(Activity activity);
    }
}
