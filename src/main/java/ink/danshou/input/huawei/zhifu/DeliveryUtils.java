package ink.danshou.input.huawei.zhifu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Remembers which purchases have been delivered: purchase token → product id, kept in
 * SharedPreferences so a purchase is delivered once only, across restarts.
 */
public class DeliveryUtils {
    private static final String PREFS_NAME = "fafangjilu";//发放记录

    public static boolean isDelivered(Context context, String purchaseToken) {
        if (TextUtils.isEmpty(purchaseToken)) {
            return false;
        }
        return prefs(context).contains(purchaseToken);
    }

    /**
     * 记录发放; false when the token or product id is empty or the record can't be written.
     */
    public static boolean deliverProduct(Context context, String productId, String purchaseToken) {
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(purchaseToken)) {
            return false;
        }
        return prefs(context).edit().putString(purchaseToken, productId).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
