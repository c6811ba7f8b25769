/*
 * Feeds a ListView with one row per purchase-data string. getView reuses a recycled row together
 * with the ViewHolder stored in its tag, parses the string as JSON and fills three text fields.
 * When parsing fails, the raw string goes into the first field and the other two are cleared.
 */
package ink.danshou.input.huawei.zhifu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ink.danshou.input.huawei.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One row per purchase data JSON string: product name and id, price, purchase time. A string that
 * isn't JSON is shown as it is.
 */
public class BillListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> billList;
    /**
     * Uses the default locale and time zone; purchaseTime is handed to Date as milliseconds since
     * the epoch.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    public BillListAdapter(Context context, List<String> billList) {
        this.context = context;
        this.billList = billList;
    }

    @Override
    public int getCount() {
        return billList.size();
    }

    @Override
    public Object getItem(int position) {
        return billList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow its entry if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the three fields once per new row; a recycled row brings its
        // holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zhangdantiaomu, parent, false);
            holder = new ViewHolder();
            holder.shangpin = convertView.findViewById(R.id.zhangdan_shangpin);
            holder.jiage = convertView.findViewById(R.id.zhangdan_jiage);
            holder.shijian = convertView.findViewById(R.id.zhangdan_shijian);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String data = billList.get(position);
        try {
            JSONObject json = new JSONObject(data);
            // optString returns "" for a missing key, so an absent field shows as empty text
            // instead of throwing.
            holder.shangpin.setText("商品：" + json.optString("productName") + "（" + json.optString("productId") + "）");
            holder.jiage.setText("金额：" + json.optString("price") + " " + json.optString("currency"));
            long purchaseTime = json.optLong("purchaseTime", 0);
            // A missing or non-positive purchaseTime leaves the time blank rather than showing the
            // epoch start.
            holder.shijian.setText("时间：" + (purchaseTime > 0 ? simpleDateFormat.format(new Date(purchaseTime)) : ""));
        } catch (JSONException e) {
            holder.shangpin.setText(data);
            holder.jiage.setText("");
            holder.shijian.setText("");
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView shangpin;//商品
        TextView jiage;//金额
        TextView shijian;//购买时间
    }
}
