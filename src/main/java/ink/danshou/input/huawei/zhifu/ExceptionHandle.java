package ink.danshou.input.huawei.zhifu;

import android.app.Activity;

import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.support.api.client.Status;

/**
 * Handles a billing call's failure.
 */
public class ExceptionHandle {
    /**
     * Not signed in or agreement not accepted, with a resolution: starts the resolution with request
     * code 2001 / 4005 (MainActivity.onActivityResult retries the purchase) and returns 0. Any other
     * IapApiException: its status code. Any other exception: -1.
     */
    public static int handle(Activity activity, Exception e) {
        if (!(e instanceof IapApiException)) {
            return -1;
        }
        IapApiException iapApiException = (IapApiException) e;
        Status status = iapApiException.getStatus();
        int statusCode = iapApiException.getStatusCode();
        if (status.getResolution() == null) {
            return statusCode;
        }
        switch (statusCode) {
            case OrderStatusCode.ORDER_HWID_NOT_LOGIN://未登录华为账号
                IapRequestHelper.startResolutionForResult(activity, status, 2001);
                return 0;
            case OrderStatusCode.ORDER_NOT_ACCEPT_AGREEMENT://未同意支付协议
                IapRequestHelper.startResolutionForResult(activity, status, 4005);
                return 0;
            default:
                return statusCode;
        }
    }
}
