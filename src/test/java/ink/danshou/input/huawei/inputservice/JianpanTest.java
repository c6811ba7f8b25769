package ink.danshou.input.huawei.inputservice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import ink.danshou.input.huawei.Gongju;
import ink.danshou.input.huawei.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JianpanTest {
    private AndroidInputMethodService ime;
    private View jianpan;
    private EditText bianji;

    @Before
    public void qidong() throws Exception {
        ime = Robolectric.setupService(AndroidInputMethodService.class);
        jianpan = ime.onCreateInputView();
        bianji = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        EditorInfo info = new EditorInfo();
        ((InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface()).startInput(bianji.onCreateInputConnection(info), info);
        Gongju.dengdai(() -> ziduan("sqLiteDatabase") != null);
    }

    @Test
    public void huadongShuruLiangzici() {
        huadong(R.id.h45, 60, 0);
        huadong(R.id.h34, 60, 0);
        ListView houxuangci = jianpan.findViewById(R.id.houxuangci);
        assertEquals("你好", houxuangci.getAdapter().getItem(0));
        houxuangci.performItemClick(null, 0, 0);
        assertEquals("你好", bianji.getText().toString());
    }

    private void huadong(int id, float dx, float dy) {
        View anjian = jianpan.findViewById(id);
        long t = SystemClock.uptimeMillis();
        anjian.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        anjian.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    private Object ziduan(String ming) {
        try {
            Field field = AndroidInputMethodService.class.getDeclaredField(ming);
            field.setAccessible(true);
            return field.get(ime);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
