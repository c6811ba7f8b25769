/*
 * Wraps the HMS IapClient: most methods start one asynchronous request and connect the returned
 * Task to an IapApiCallback, passing the result to onSuccess and the exception to onFail. The
 * query methods take a price type and a continuation token for paged results. Purchases created
 * here are consumables priced at call time. consumeOwnedPurchase only logs its outcome.
 * startResolutionForResult opens the service's own screen, whose result returns to the activity's
 * onActivityResult under the given request code.
 */
package ink.danshou.input.huawei.zhifu;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

import java.util.List;

/**
 * Calls the billing service and hands each call's Task to the callback: its result to onSuccess,
 * its exception to onFail.
 */
public class IapRequestHelper {
    private static final String TAG = "IapRequestHelper";

    /**
     * 查询商品信息
     */
    public static void obtainProductInfo(IapClient iapClient, List<String> productIds, int priceType,
                                         IapApiCallback<ProductInfoResult> callback) {
        // priceType selects which kind of product is looked up for the given productIds.
        Task<ProductInfoResult> task = iapClient.obtainProductInfo(priceType, productIds);
        task.addOnSuccessListener(callback::onSuccess).addOnFailureListener(callback::onFail);
    }

    /**
     * 按动态金额创建购买
     */
    public static void createPurchaseIntentWithPrice(IapClient iapClient, ProductItem productItem,
                                                     IapApiCallback<PurchaseIntentResult> callback) {
        // The symbol is filled only by ProductItem.setCurrencySymbol, so the log shows null if
        // that was never called.
        Log.i(TAG, "createPurchaseIntentWithPrice " + productItem.getProductId() + " "
                + productItem.getCurrencySymbol() + productItem.getPrice());
        // Always bought as IN_APP_CONSUMABLE, using the item's own name, amount, currency and
        // country rather than a catalogue price.
        Task<PurchaseIntentResult> task = iapClient.createPurchaseIntentWithPrice(
                IapClient.PriceType.IN_APP_CONSUMABLE, productItem.getProductId(), productItem.getProductName(),
                productItem.getPrice(), productItem.getCurrency(), productItem.getCountry());
        task.addOnSuccessListener(callback::onSuccess).addOnFailureListener(callback::onFail);
    }

    /**
     * 拉起状态的解决页面(支付、登录、协议)，结果回到activity的onActivityResult
     */
    public static void startResolutionForResult(Activity activity, Status status, int requestCode) {
        // With nothing to launch, the method only logs and returns, so the activity never receives
        // onActivityResult for this requestCode.
        if (status == null || status.getResolution() == null) {
            Log.e(TAG, "startResolutionForResult: no resolution");
            return;
        }
        status.startResolutionForResult(activity, requestCode);
    }

    /**
     * 查询已购买未消耗的商品
     */
    public static void obtainOwnedPurchases(IapClient iapClient, int priceType, String continuationToken,
                                            IapApiCallback<OwnedPurchasesResult> callback) {
        // The first page is requested with a null continuationToken; later pages pass the token
        // from the previous result.
        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchases(priceType, continuationToken);
        task.addOnSuccessListener(callback::onSuccess).addOnFailureListener(callback::onFail);
    }

    /**
     * 查询购买记录
     */
    public static void obtainOwnedPurchaseRecord(IapClient iapClient, int priceType, String continuationToken,
                                                 IapApiCallback<OwnedPurchasesResult> callback) {
        // Paged the same way as obtainOwnedPurchases, but over the purchase record rather than
        // current ownership.
        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchaseRecord(priceType, continuationToken);
        task.addOnSuccessListener(callback::onSuccess).addOnFailureListener(callback::onFail);
    }

    /**
     * 消耗已发放的商品，之后可再次购买
     */
    public static void consumeOwnedPurchase(IapClient iapClient, String purchaseToken) {
        // No callback is taken, so a failed consume is only logged and the caller is not told.
        iapClient.consumeOwnedPurchase(purchaseToken)
                .addOnSuccessListener(result -> Log.i(TAG, "consumeOwnedPurchase success"))
                .addOnFailureListener(e -> Log.e(TAG, "consumeOwnedPurchase fail: " + e.getMessage()));
    }
}
