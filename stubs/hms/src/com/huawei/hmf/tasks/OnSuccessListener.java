// Stand-in for Huawei HMS hmf tasks: OnSuccessListener. Not the real SDK.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
