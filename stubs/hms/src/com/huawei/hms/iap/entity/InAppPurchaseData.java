// Stand-in for Huawei HMS IAP: InAppPurchaseData, a parsed purchase data JSON. Not the real SDK.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the keys "productId", "purchaseToken" and "purchaseState" (0 = paid) of a purchase data
 * JSON string; the stand-in IapClient writes them.
 */
public class InAppPurchaseData {
    private final String productId;
    private final String purchaseToken;
    private final int purchaseState;

    public InAppPurchaseData(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        productId = json.getString("productId");
        purchaseToken = json.getString("purchaseToken");
        purchaseState = json.getInt("purchaseState");
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
