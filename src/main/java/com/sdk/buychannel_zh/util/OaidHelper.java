/*
 * Starts the MdidSdkHelper identifier SDK with this object as its listener. The SDK reports back
 * through OnSupport, which reads UDID, OAID, VAID and AAID, shuts the supplier down and passes one
 * formatted text block to the IdCallback.
 */
package com.sdk.buychannel_zh.util;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class OaidHelper implements IIdentifierListener {

    private IdCallback callback;

    public OaidHelper(IdCallback callback) {
        this.callback = callback;
    }

    /**
     * The four return codes listed below count as failure, and any other code counts as success.
     * The identifiers arrive later through OnSupport, not from this call.
     */
    public boolean checkInit(Context context) {
        long startTime = System.currentTimeMillis();
        int retCode = initMdid(context);
        long endTime = System.currentTimeMillis();
        boolean isOK;
        switch (retCode) {
            // 这些返回码视为初始化失败
            case 1008611:
            case 1008612:
            case 1008613:
            case 1008615:
                isOK = false;
                break;
            default:
                isOK = true;
                break;
        }
        BuyChannelLog.debug("MittHelper init return value: " + retCode);

        return isOK;
    }

    /**
     * 初始化方法
     */
    private int initMdid(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With a null supplier the callback is never called for this report.
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        String udid = supplier.getUDID();
        String msg = "support: " + (isSupport ? "true" : "false") + "\n"
                + "UDID: " + udid + "\n"
                + "OAID: " + oaid + "\n"
                + "VAID: " + vaid + "\n"
                + "AAID: " + aaid + "\n";

        // The identifiers are read before shutDown so that all four are captured first.
        supplier.shutDown();
        if (callback != null) {
            callback.onResult(msg);
        }
    }

    public interface IdCallback {
        void onResult(String msg);
    }
}
