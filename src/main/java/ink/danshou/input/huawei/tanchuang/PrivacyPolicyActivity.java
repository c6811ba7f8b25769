/*
 * Shows the privacy policy text: inflates the xieyi layout shared with TermsActivity, sets the
 * title and fills the xieyineirong text view from string resources.
 */
package ink.danshou.input.huawei.tanchuang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ink.danshou.input.huawei.R;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi);
        setTitle(R.string.yinsizhengce);
        ((TextView) findViewById(R.id.xieyineirong)).setText(R.string.yinsizhengce_neirong);
    }
}
