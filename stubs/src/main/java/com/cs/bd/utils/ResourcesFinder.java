// Stand-in for the ad SDK's resource helper: looks up the app's resources by name.
package com.cs.bd.utils;

import android.content.Context;

public class ResourcesFinder {

    private final Context context;

    public ResourcesFinder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The string resource of that name, or "" when there is none. */
    public String getString(String resName) {
        int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
