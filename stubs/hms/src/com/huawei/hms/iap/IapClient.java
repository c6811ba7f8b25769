// Stand-in for Huawei HMS IAP: IapClient, the billing service. Not the real SDK.
// It answers unpaid: nothing is bought and no purchase data comes back.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * A product query succeeds with an empty result; a purchase request answers ORDER_STATE_FAILED
 * with no data; the payment screen's result is ORDER_STATE_FAILED with no data; owned purchases and
 * the purchase record are empty; consuming fails with ORDER_PRODUCT_NOT_OWNED.
 */
public class IapClient {
    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
    }

    IapClient() {
    }

    public Task<ProductInfoResult> obtainProductInfo(int priceType, List<String> productIds) {
        return Task.forResult(new ProductInfoResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(int priceType, String productId, String productName,
                                                                    String amount, String currency, String country) {
        return Task.forResult(new PurchaseIntentResult(
                new Status(OrderStatusCode.ORDER_STATE_FAILED, "not paid"), null, null));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent intent) {
        return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED, null, null);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(int priceType, String continuationToken) {
        return Task.forResult(new OwnedPurchasesResult(new ArrayList<>(), new ArrayList<>(), null));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(int priceType, String continuationToken) {
        return Task.forResult(new OwnedPurchasesResult(new ArrayList<>(), new ArrayList<>(), null));
    }

    public Task<Void> consumeOwnedPurchase(String purchaseToken) {
        return Task.forException(new IapApiException(
                new Status(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED, "not owned")));
    }
}
