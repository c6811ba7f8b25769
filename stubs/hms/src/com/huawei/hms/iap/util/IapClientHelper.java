// Stand-in for Huawei HMS IAP: IapClientHelper. Not the real SDK.
package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.iap.entity.OrderStatusCode;

public final class IapClientHelper {
    /**
     * The int extra in which a resolution's result intent (sign-in, agreement) carries its
     * OrderStatusCode.
     */
    public static final String EXTRA_RETURN_CODE = "com.huawei.hms.iap.extra.RETURN_CODE";

    private IapClientHelper() {
    }

    /**
     * The code a resolution's result intent carries; ORDER_STATE_FAILED when the intent is null or
     * carries none.
     */
    public static int parseRespCodeFromIntent(Intent intent) {
        if (intent == null) {
            return OrderStatusCode.ORDER_STATE_FAILED;
        }
        return intent.getIntExtra(EXTRA_RETURN_CODE, OrderStatusCode.ORDER_STATE_FAILED);
    }
}
