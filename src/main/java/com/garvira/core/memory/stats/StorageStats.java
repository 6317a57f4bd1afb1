package com.garvira.core.memory.stats;

/**
 * RAM in use and in all, in bytes.
 */
public class StorageStats {

    private final long used;
    private final long total;

    public StorageStats(long used, long total) {
        this.used = used;
        this.total = total;
    }

    public long getUsed() {
        return used;
    }

    public long getTotal() {
        return total;
    }

    /**
     * Share of RAM in use, 0 to 1; 0 when the total is unknown.
     */
    public float getUsedRatio() {
        return total > 0 ? (float) used / total : 0f;
    }
}
