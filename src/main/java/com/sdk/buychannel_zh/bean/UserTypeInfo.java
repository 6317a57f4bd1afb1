/*
 * Lists the user types; SecondUserType values 1 to 3 are what BuyChannelBean.getUserFrom reports.
 */
package com.sdk.buychannel_zh.bean;

public class UserTypeInfo {
    public enum FirstUserType {
        userbuy, organic
    }

    public enum SecondUserType {
        GA_USERBUY(1), GP_ORGNIC(2), NOT_GP_ORGNIC(3);

        public final int value;

        SecondUserType(int value) {
            this.value = value;
        }
    }
}
