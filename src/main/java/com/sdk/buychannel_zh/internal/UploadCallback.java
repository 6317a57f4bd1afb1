/*
 * Tells setBuyChannel's caller whether the channel was accepted, with a reason on failure.
 */
package com.sdk.buychannel_zh.internal;

public interface UploadCallback {
    void onSuccess();

    void onFailure(String errorMsg);
}
