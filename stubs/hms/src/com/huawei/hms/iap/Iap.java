// Stand-in for Huawei HMS IAP: Iap, the billing service's entry point. Not the real SDK.
package com.huawei.hms.iap;

import android.content.Context;

public final class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
