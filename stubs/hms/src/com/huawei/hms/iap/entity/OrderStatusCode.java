// Stand-in for Huawei HMS IAP: OrderStatusCode, the billing service's status codes. Not the real SDK.
package com.huawei.hms.iap.entity;

/**
 * Compile-time and distinct, since callers use them as switch labels.
 */
public final class OrderStatusCode {
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_CANCEL = 1;
    public static final int ORDER_STATE_FAILED = 2;
    public static final int ORDER_PRODUCT_OWNED = 3;
    public static final int ORDER_PRODUCT_NOT_OWNED = 4;
    public static final int ORDER_HWID_NOT_LOGIN = 5;
    public static final int ORDER_NOT_ACCEPT_AGREEMENT = 6;

    private OrderStatusCode() {
    }
}
