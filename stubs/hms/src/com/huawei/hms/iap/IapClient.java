// Stand-in for Huawei HMS IAP: IapClient, the billing service. Not the real SDK.
// It answers unpaid: nothing is bought and no purchase data comes back. Only tests may call
// setPaidForTests(true); even then the purchase data it hands out carries no valid signature.
package com.huawei.hms.iap;

import android.content.Intent;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Unpaid (the default): a product query succeeds with an empty result; a purchase request
 * succeeds with a status that has no resolution and no payment data; the payment screen's result
 * is ORDER_STATE_FAILED with no data; owned purchases and the purchase record are empty; consuming
 * fails with ORDER_PRODUCT_NOT_OWNED.
 * <p>
 * Paid (tests only): a purchase request records a purchase and answers a status whose resolution
 * is an ACTION_PAY intent, with the purchase data and a signature that no key verifies; the payment
 * screen's result is ORDER_STATE_SUCCESS with the last purchase; owned purchases list the purchases
 * not yet consumed, the record lists all; consuming an owned purchase succeeds.
 */
public class IapClient {
    /**
     * The action of the payment screen intent (the resolution of a paid purchase request).
     */
    public static final String ACTION_PAY = "com.huawei.hms.iap.action.PAY";

    /**
     * The stand-in holds no signing key: this is what stands where a signature would be.
     */
    private static final String NO_SIGNATURE = Base64.encodeToString(
            "not signed: the stand-in holds no signing key".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

    private static boolean paid;
    private static final List<Purchase> purchases = new ArrayList<>();

    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
        int IN_APP_NONCONSUMABLE = 1;
        int IN_APP_SUBSCRIPTION = 2;
    }

    private static class Purchase {
        final String token;
        final String data;
        boolean consumed;

        Purchase(String token, String data) {
            this.token = token;
            this.data = data;
        }
    }

    IapClient() {
    }

    /**
     * For tests only: true makes the service answer as if the user paid; false (the default)
     * answers unpaid again and forgets the purchases made meanwhile.
     */
    public static void setPaidForTests(boolean paidForTests) {
        paid = paidForTests;
        if (!paidForTests) {
            purchases.clear();
        }
    }

    public Task<ProductInfoResult> obtainProductInfo(int priceType, List<String> productIds) {
        return Task.forResult(new ProductInfoResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(int priceType, String productId, String productName,
                                                                    String amount, String currency, String country) {
        if (!paid) {
            return Task.forResult(new PurchaseIntentResult(
                    new Status(OrderStatusCode.ORDER_STATE_FAILED, "not paid"), null, null));
        }
        String token = UUID.randomUUID().toString();
        String data;
        try {
            data = new JSONObject()
                    .put("productId", productId)
                    .put("productName", productName)
                    .put("price", amount)
                    .put("currency", currency)
                    .put("country", country)
                    .put("priceType", priceType)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseToken", token)
                    .put("purchaseState", 0)
                    .toString();
        } catch (JSONException e) {
            return Task.forException(e);
        }
        purchases.add(new Purchase(token, data));
        Status status = new Status(OrderStatusCode.ORDER_STATE_SUCCESS, "paid", new Intent(ACTION_PAY));
        return Task.forResult(new PurchaseIntentResult(status, data, NO_SIGNATURE));
    }

    /**
     * The outcome of the payment screen: the last purchase when paid, else ORDER_STATE_FAILED.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent intent) {
        if (!paid || purchases.isEmpty()) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED, null, null);
        }
        Purchase last = purchases.get(purchases.size() - 1);
        return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_SUCCESS, last.data, NO_SIGNATURE);
    }

    /**
     * Purchases not yet consumed, in one page.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(int priceType, String continuationToken) {
        return Task.forResult(page(false));
    }

    /**
     * Every purchase made, in one page.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(int priceType, String continuationToken) {
        return Task.forResult(page(true));
    }

    public Task<Void> consumeOwnedPurchase(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (!purchase.consumed && purchase.token.equals(purchaseToken)) {
                purchase.consumed = true;
                return Task.forResult(null);
            }
        }
        return Task.forException(new IapApiException(
                new Status(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED, "not owned")));
    }

    private static OwnedPurchasesResult page(boolean withConsumed) {
        List<String> dataList = new ArrayList<>();
        List<String> signatureList = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (withConsumed || !purchase.consumed) {
                dataList.add(purchase.data);
                signatureList.add(NO_SIGNATURE);
            }
        }
        return new OwnedPurchasesResult(dataList, signatureList, null);
    }
}
