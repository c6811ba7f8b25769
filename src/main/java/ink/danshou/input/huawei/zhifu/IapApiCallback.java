/*
 * Callback for an asynchronous IAP request: it receives either the result or the exception.
 */
package ink.danshou.input.huawei.zhifu;

public interface IapApiCallback<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}
