// Stand-in for Huawei HMS IAP: PurchaseIntentResult. Not the real SDK.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

/**
 * The answer to a purchase request: a status whose resolution (if any) is the payment screen,
 * plus the payment data and its signature (null when there are none).
 */
public class PurchaseIntentResult {
    private final Status status;
    private final String paymentData;
    private final String paymentSignature;

    public PurchaseIntentResult(Status status, String paymentData, String paymentSignature) {
        this.status = status;
        this.paymentData = paymentData;
        this.paymentSignature = paymentSignature;
    }

    public Status getStatus() {
        return status;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public String getPaymentSignature() {
        return paymentSignature;
    }
}
