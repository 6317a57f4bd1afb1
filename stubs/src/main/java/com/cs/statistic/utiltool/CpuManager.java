// Stand-in for the statistics SDK's CPU helper: the number of processor cores.
package com.cs.statistic.utiltool;

public class CpuManager {

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
