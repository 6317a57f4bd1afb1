// Stand-in for the Coconut ad SDK's parameters: keeps what it is given.
package com.coconut.tree;

public class Params {

    public String cid;
    public int channel;
    public String dataChannel;
    public int statisticsProductId;
    public long installTimestamp;
    public Integer userFrom;
    public boolean logEnable;
    public boolean testServer;
    public String buyChannel;

    public Params setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public Params setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public Params setDataChannel(String dataChannel) {
        this.dataChannel = dataChannel;
        return this;
    }

    public Params set105StatisticsProductId(int id) {
        this.statisticsProductId = id;
        return this;
    }

    public Params setInstallTimestamp(long installTimestamp) {
        this.installTimestamp = installTimestamp;
        return this;
    }

    public Params setUserFrom(Integer userFrom) {
        this.userFrom = userFrom;
        return this;
    }

    public Params setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }

    public Params setTestServer(boolean testServer) {
        this.testServer = testServer;
        return this;
    }

    public void setBuyChannel(String buyChannel) {
        this.buyChannel = buyChannel;
    }
}
