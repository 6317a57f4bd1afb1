package com.sdk.buychannel_zh.bean;

public class BuyChannelBean {
    private final String buyChannel;
    private final Integer userFrom;

    public BuyChannelBean(String buyChannel, Integer userFrom) {
        this.buyChannel = buyChannel;
        this.userFrom = userFrom;
    }

    public String getBuyChannel() {
        return buyChannel;
    }

    /** Code of the second user type, null while no buy channel is known. */
    public Integer getUserFrom() {
        return userFrom;
    }
}
