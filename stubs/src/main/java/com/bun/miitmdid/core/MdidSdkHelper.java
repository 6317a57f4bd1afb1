// Stand-in for the MSA device-id SDK: this device is not supported, so every call answers
// "not supported" (code 1008612) and hands the listener a supplier with empty identifiers.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                public String getOAID() {
                    return "";
                }

                public String getVAID() {
                    return "";
                }

                public String getAAID() {
                    return "";
                }

                public String getUDID() {
                    return "";
                }

                public void shutDown() {
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
