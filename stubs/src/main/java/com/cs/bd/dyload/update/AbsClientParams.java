// Stand-in for the dynamic-loading library (com.cs.bd.dyload): the params the app supplies.
package com.cs.bd.dyload.update;

public abstract class AbsClientParams {
    public abstract boolean getIsUpgrade();

    public abstract long getInstalledTime();

    public abstract String getCid();

    public abstract String getEntranceId();
}
