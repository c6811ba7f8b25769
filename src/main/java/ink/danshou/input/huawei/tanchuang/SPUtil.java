package ink.danshou.input.huawei.tanchuang;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 隐私弹窗的持久化存储. Values keep their type: a Long is read back as a Long and a Boolean as a
 * Boolean, so callers can cast the result of get to the type of its default.
 */
public class SPUtil {
    private static final String FILE_NAME = "tanchuang";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return defaultObject;
    }
}
