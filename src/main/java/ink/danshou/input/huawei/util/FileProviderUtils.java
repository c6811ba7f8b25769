package ink.danshou.input.huawei.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * A file's Uri below API 24, where no FileProvider is needed (UpdateUtil uses the FileProvider
 * from 24 on).
 */
public class FileProviderUtils {
    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
