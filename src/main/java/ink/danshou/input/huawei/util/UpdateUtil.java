/*
 * Static helpers that read the version code or package name of the running app or of an APK file
 * on disk, and launch the system installer for an APK. Version lookups read versionCode below API
 * 28 and getLongVersionCode from API 28 on. Failed lookups are printed and give 0 or null instead
 * of throwing. installApk gets the file's Uri from getUriFromFile on API 24 and later.
 */
package ink.danshou.input.huawei.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public class UpdateUtil {
    public static long getAppVersion(Context context)
    {
        // This stays 0 if the package lookup throws, so a 0 result also means the lookup failed.
        long appVersionCode = 0;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                appVersionCode = info.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                appVersionCode = info.getLongVersionCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appVersionCode;
    }

    public static String getPackageName(Context context)
    {
        return context.getPackageName();
    }

    public static String getApkPackageNameFromPath(Context context, String apkPath)
    {
        String apkName = null;
        // Returns null both for a missing file and for an archive the package manager cannot
        // parse.
        if(!fileExists(apkPath))
        {
            return apkName;
        }
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null for a file it cannot read as a package, which the
        // null check below handles.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if(info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            try {
                apkName = appInfo.packageName;
            }
            catch (java.lang.OutOfMemoryError e)
            {
                e.printStackTrace();
                apkName = null;
            }
        }
        return apkName;
    }
    public static Long getApkVersionCodeFromPath(Context context, String apkPath)
    {
        // A result of 0L can mean a missing file, an archive that could not be parsed, or a failed
        // read of the code.
        Long apkVersionCode = 0L;
        if(!fileExists(apkPath))
        {
            return apkVersionCode;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if(info != null) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                try {
                    apkVersionCode = (long)info.versionCode;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    apkVersionCode = 0L;
                }
            }
            else
            {
                try {
                    apkVersionCode = info.getLongVersionCode();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    apkVersionCode = 0L;
                }
            }
        }
        return apkVersionCode;
    }
    /**
     * Reads the running app's own package name through PackageInfo, and gives null if that lookup
     * throws.
     */
    public static String getApkName(Context context) {
        String apkName  = null;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            apkName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            apkName = null;
        }
        return apkName;
    }
    public static boolean fileExists(String path)
    {
        // File.exists is also true for a directory, so a directory path passes this check.
        return new File(path).exists();
    }
    public static void installApk(final Context context, final String apkPath)
    {
        final Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkPath);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Uri appUri = getUriFromFile(context, file);
            // NEW_TASK is needed because callers can pass a non-activity context, such as the
            // application context that DownloadSignatureService uses.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(appUri, "application/vnd.android.package-archive");
        }
        else
        {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(i);
    }

    public static Uri getUriFromFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared in the app manifest, and the file must
            // lie under one of that provider's configured paths; otherwise FileProvider throws
            // IllegalArgumentException.
            fileUri = androidx.core.content.FileProvider.getUriForFile(context
                    , "ink.danshou.input.huawei.fileProvider", file);
        } else {
            fileUri = FileProviderUtils.getUriForFile(context, file);
        }
        return fileUri;
    }
}
