/*
 * Lists the user's purchase records that pass signature verification, fetched page by page through
 * the HMS IAP client, and switches the layout and system-bar colors by ambient light. Every resume
 * clears the list and token and starts queryHistoryInterface. Its success callback appends records
 * and calls itself again while a continuation token remains. onFinish then hides the progress bar
 * and binds the list.
 */
package ink.danshou.input.huawei.zhifu;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

import ink.danshou.input.huawei.R;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistoryActivity extends AppCompatActivity {
    private LinearLayout buju;
    private Window window;

    private ListView billListView;
    /**
     * Collects verified records across all pages of one query run, and onFinish hands it to a new
     * adapter.
     */
    List<String> billList = new ArrayList<String>();
    /**
     * Static, so every instance of this activity shares it. Null asks for the first page, and each
     * successful page stores the token for the next one.
     */
    private static String continuationToken;
    private SensorManager manager;
    private final MySensorListener guangxianjianting = new MySensorListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_LIGHT); //获取光线传感器
        manager.registerListener(guangxianjianting, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        setContentView(R.layout.lishi);
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        billListView = findViewById(R.id.bill_listview);
        billListView.setVisibility(View.GONE);
        buju = findViewById(R.id.buju);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume: the list is filled again from the first page.
        billList.clear();
        continuationToken = null;
        queryHistoryInterface();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.unregisterListener(guangxianjianting);//停止监听光线
    }

    //查询所有的交易记录
    private void queryHistoryInterface() {
        IapClient mClient = Iap.getIapClient(this);
        IapRequestHelper.obtainOwnedPurchaseRecord(mClient,
                0, continuationToken, new IapApiCallback<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        List<String> dataList = result.getInAppPurchaseDataList();
                        List<String> signatureList = result.getInAppSignature();
                        // A null data list ends the run at once and shows only the records
                        // gathered from earlier pages.
                        if (dataList == null) {
                            onFinish();
                            return;
                        }
                        // A record is kept only when CipherUtil.doCheck returns true for it, the
                        // signature at the same index and the public key, and rejected records are
                        // dropped without notice.
                        for (int i = 0; i < signatureList.size(); i++) {
                            if (CipherUtil.doCheck(dataList.get(i), signatureList.get(i), CipherUtil.getPublicKey()))
                                billList.add(dataList.get(i));
                        }
                        continuationToken = result.getContinuationToken();
                        // A non-empty token means more pages remain, so the query repeats with it,
                        // while an empty or null token shows the list.
                        if (!TextUtils.isEmpty(continuationToken)) {
                            queryHistoryInterface();
                        } else {
                            onFinish();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // After a failure the list still shows any records collected from pages
                        // that loaded before it.
                        ExceptionHandle.handle(PurchaseHistoryActivity.this, e);
                        onFinish();
                    }
                });
    }

    private void onFinish() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        billListView.setVisibility(View.VISIBLE);
        billListView.setAdapter(new BillListAdapter(this,billList));
    }


    public class MySensorListener implements SensorEventListener {
        /**
         * hei arms the next dark switch and bai the next bright one. Each switch re-arms the other
         * flag, so repeated readings on one side recolor only once.
         */
        private boolean hei = true;
        private boolean bai = true;
        @Override
        public void onSensorChanged(SensorEvent event) {
            float value = event.values[0];
            // Readings above 4 and up to 5 match neither branch and change nothing, so a value
            // hovering near the boundary does not flicker. For example, readings 3, 3, 4.5, 6 set
            // the dark color once, skip the second 3 and the 4.5, then set the bright color.
            if (value <= 4) {
                if (hei) {
                    buju.setBackgroundResource(R.color.an);
                    // Context.getColor(int) exists only from API 23, so older devices change just
                    // the layout background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.setStatusBarColor(PurchaseHistoryActivity.this.getColor(R.color.an));
                        window.setNavigationBarColor(PurchaseHistoryActivity.this.getColor(R.color.an));
                    }
                    hei = false;
                    bai = true;
                    System.out.println("___光线强度:" + value);
                }
                return;
            } else if (value > 5) {
                if (bai) {
                    buju.setBackgroundResource(R.color.liang);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.setStatusBarColor(PurchaseHistoryActivity.this.getColor(R.color.liang));
                        window.setNavigationBarColor(PurchaseHistoryActivity.this.getColor(R.color.liang));
                    }
                    bai = false;
                    hei = true;
                    System.out.println("___光线强度:" + value);
                }
            }
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
