// Stand-in for Huawei HMS hmf tasks: Task. Not the real SDK.
package com.huawei.hmf.tasks;

/**
 * The outcome of a service call. Every stand-in task is complete when it is handed out, so a
 * listener added to it runs at once, on the caller's thread.
 */
public final class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * A task that has succeeded with the given result (the stand-in services make these).
     */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    /**
     * A task that has failed with the given exception (the stand-in services make these).
     */
    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * The result; null when the task failed.
     */
    public TResult getResult() {
        return result;
    }

    /**
     * The failure; null when the task succeeded.
     */
    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
