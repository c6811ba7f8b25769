/*
 * Receives the result of the image upload started by MainActivity.uploadImage. A successful HTTP
 * response shows a success toast and clears the selected region through qingkongshuju, while an
 * error status or a transport failure only shows the failure toast.
 */
package ink.danshou.input.huawei;

import android.widget.Toast;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the activity so it can show toasts on its UI thread and reset its region after success.
 */
class UploadCallback implements Callback<ResponseBody> {
    final MainActivity activity;

    UploadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // An error status (e.g. 500) is a failed upload: the local data stays.
        if (!response.isSuccessful()) {
            // Sending error statuses through onFailure gives them the same toast as network
            // errors.
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        activity.runOnUiThread(() -> Toast.makeText(activity, activity.getString(R.string.tpsccg), Toast.LENGTH_LONG).show());
        // Called only after a success status, so a failed upload leaves the region in place for
        // another attempt.
        activity.qingkongshuju();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Posts the toast to the activity's UI thread, so the toast is shown correctly whichever
        // thread delivers this callback.
        activity.runOnUiThread(() -> Toast.makeText(activity, activity.getString(R.string.tpscsb), Toast.LENGTH_LONG).show());
    }
}
