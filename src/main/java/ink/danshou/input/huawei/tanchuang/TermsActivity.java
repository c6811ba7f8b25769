/*
 * Shows the service terms text: inflates the xieyi layout shared with PrivacyPolicyActivity, sets
 * the title and fills the xieyineirong text view from string resources.
 */
package ink.danshou.input.huawei.tanchuang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ink.danshou.input.huawei.R;

/**
 * 服务协议
 */
public class TermsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi);
        setTitle(R.string.fuwuxieyi);
        ((TextView) findViewById(R.id.xieyineirong)).setText(R.string.fuwuxieyi_neirong);
    }
}
