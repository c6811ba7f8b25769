/*
 * Downloads a file from the URL in the start intent into download/APK/ under a given root path,
 * shows progress in a notification, and then passes the file to UpdateUtil.installApk.
 * onStartCommand reads the extras and calls DownloadFile, which works out the paths, builds the
 * notification and runs an AsyncTask. In that task, doInBackground streams into a fixed temporary
 * file, onProgressUpdate refreshes the notification, and onPostExecute renames the file, starts
 * the install and stops the service. The downloading flag is set before the task starts and
 * cleared in onPostExecute, so a second start during a download only shows a toast. The path
 * fields and the notification builder are shared between the main thread and the task.
 */
package ink.danshou.input.huawei.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import ink.danshou.input.huawei.MainActivity;
import ink.danshou.input.huawei.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadSignatureService extends Service {
    public static class DownloadBinder extends Binder { }

    protected static final String TAG = "DownService";
    protected String fileRootPath = "";
    protected String fileName = "";
    protected String fileNametemp = "";
    protected String urlStr = "";
    /**
     * This is appended to fileRootPath, so a root of "/storage/x" gives the folder
     * "/storage/x/download/APK/".
     */
    protected static final String fileDownloadPath = "/download/APK/";
    protected File downloaddir ;
    protected File downloadfile ;
    protected File downloadfiletemp ;
    /**
     * This serves as the notification id and, as the string "0", as the channel id.
     */
    protected static final int notifiID = 0;
    protected static NotificationCompat.Builder mBuilder;
    protected static NotificationManager mNotifyManager;//消息
    /**
     * fileSize holds the server's Content-Length, and fileCache counts the bytes written so far.
     * Together they give the progress percentage.
     */
    protected int fileSize;
    protected int fileCache;
    private String apkPath;
    //本服务正在下载（进程被杀后留下的临时文件不算）
    protected boolean downloading;

    public DownloadSignatureService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        // A sticky restart after the process was killed brings no intent: nothing to download.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Both extras are expected. A missing "signatureurl" leaves urlStr null, and DownloadFile
        // then fails on url.substring.
        urlStr = (String)intent.getExtras().get("signatureurl");
        fileRootPath = (String)intent.getExtras().get("Path");

        Log.e(TAG, "urlStr = " + urlStr);
        DownloadFile(urlStr);
        // Service's default result is START_STICKY, which is why the null-intent restart above can
        // happen.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void DownloadFile(final String url) {
        Log.e(TAG, "DownloadFile");
        // The file name is the text after the last '/'. For example, ".../app-v2.apk" gives
        // "app-v2.apk", and a URL with no '/' gives lastIndexOf -1 + 1 = 0, which keeps the whole
        // string.
        fileName = url.substring(url.lastIndexOf("/") + 1);
        fileNametemp = "download.tmp";

        downloaddir = new File(fileRootPath + fileDownloadPath);
        downloadfile = new File(fileRootPath + fileDownloadPath + fileName);
        downloadfiletemp = new File(fileRootPath + fileDownloadPath + fileNametemp);
        apkPath = fileRootPath + fileDownloadPath +fileName;
        if(!downloaddir.exists())
        {
            downloaddir.mkdirs();
        }


        // The flag belongs to this service instance, which a repeated start reuses, so a request
        // made during a download lands here.
        if(downloading){
            Toast.makeText(getApplicationContext(),getString(R.string.xz), Toast.LENGTH_LONG).show();

        }else {
            downloading = true;
            PendingIntent pendingIntent = PendingIntent.getActivity(this,0,new Intent(this, MainActivity.class),0);
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Both branches pass the same channel id, but only API 26 and later need the channel
            // created, so it is registered only there.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(String.valueOf(notifiID), getString(R.string.dd)
                        , NotificationManager.IMPORTANCE_HIGH);
                mNotifyManager.createNotificationChannel(channel);
                mBuilder = new NotificationCompat.Builder(this, String.valueOf(notifiID));
            } else {
                mBuilder = new NotificationCompat.Builder(this, String.valueOf(notifiID));
            }

            mBuilder.setContentTitle(getString(R.string.dd))
                    .setContentText(getString(R.string.xz3))
                    .setProgress(100, 0, false)
                    .setSmallIcon(R.mipmap.tubiao)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.tubiao));

            new AsyncTask<String, Integer, String>() {

                @Override
                protected void onPreExecute() {
                    mBuilder.setTicker(getString(R.string.dd))
                            .setProgress(100, 0, false);
                    Notification notification = mBuilder.build();
                    // Assigning the flags replaces any the builder set, and marks the progress
                    // notification as ongoing so the user cannot dismiss it during the download.
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    mNotifyManager.notify(notifiID, notification);
                    super.onPreExecute();
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    mBuilder.setProgress(100, values[0], false);
                    mBuilder.setContentText(getString(R.string.xz5) + values[0] + "%");
                    Log.e(TAG, "---下载缓存" + values[0] + "---" + fileSize);

                    Notification notification = mBuilder.build();
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    mNotifyManager.notify(notifiID, notification);
                    super.onProgressUpdate(values);
                }

                @Override
                protected String doInBackground(String... strings) {
                    try {
                        fileName = strings[0].substring(strings[0].lastIndexOf("/") + 1);
                        Log.e("LLL","---fileName = " + fileName);
                        URL url1 = new URL(strings[0]);
                        URLConnection urlConnection = url1.openConnection();
                        urlConnection.setDoInput(true);
                        urlConnection.connect();
                        InputStream is = urlConnection.getInputStream();
                        // A server that sends no length gives -1. That case and a zero length are
                        // thrown as failures, which also keeps the percentage below from dividing
                        // by zero.
                        fileSize = urlConnection.getContentLength();
                        if(fileSize <= 0)
                        {
                            throw new RuntimeException(getString(R.string.wf));
                        }

                        if(is == null)
                        {
                            throw new RuntimeException("stream is null");
                        }

                        if(!downloaddir.exists())
                        {
                            downloaddir.mkdirs();
                        }

                        FileOutputStream fos = new FileOutputStream(downloadfiletemp);
                        byte[] buf = new byte[1024];// 缓存
                        int now = 0;
                        int num;
                        fileCache = 0;
                        int writeCache = 0;
                        while ((num = is.read(buf)) != -1) {
                            fos.write(buf, 0, num);
                            fileCache += num;
                            // Float division gives whole percentages. For example, 52,000 of
                            // 1,000,000 bytes is 5.2, which becomes 5; with now at 0 the gap is 5,
                            // so progress 5 is published, and the next update comes at 10.
                            writeCache = (int) ((float) fileCache / fileSize * 100);
                            // 进度每增加5%更新一次通知
                            if (writeCache - now >= 5) {
                                publishProgress(writeCache);
                                now = writeCache;
                            }
                        }
                        fos.close();
                        // This notification is built without FLAG_ONGOING_EVENT, so the user can
                        // dismiss it once the download is complete.
                        mBuilder.setContentText(getString(R.string.wc));
                        mNotifyManager.notify(notifiID, mBuilder.build());
                        try {
                            is.close();
                        }
                        catch(Exception ex)
                        {
                            Log.e("tag", "error: " + ex.getMessage());
                        }

                    } catch (IOException | RuntimeException e) {
                        // Deleting the temporary file here means onPostExecute finds no file and
                        // skips the install, while the failure string becomes the toast text.
                        e.printStackTrace();
                        // 下载失败：删除不完整的临时文件，不安装
                        downloadfiletemp.delete();
                        return getString(R.string.xzsb);
                    }
                    return getString(R.string.cg);
                }

                @Override
                protected void onPostExecute(String s) {
                    // This runs on the main thread and clears the flag first, so a later start can
                    // begin a new download.
                    downloading = false;
                    // The temporary file exists only after a successful download, because the
                    // failure path deletes it.
                    if(downloadfiletemp.exists())
                    {
                        downloadfiletemp.renameTo(downloadfile);
                        // apkPath names the same file as downloadfile, so the installer opens the
                        // file just renamed.
                        UpdateUtil.installApk(getApplicationContext(), apkPath);
                    }
                    Toast.makeText(DownloadSignatureService.this, s, Toast.LENGTH_SHORT).show();

                    // stopSelf() without a start id stops the service even if further starts
                    // arrived while the download was running.
                    stopSelf();
                    super.onPostExecute(s);
                }
            }.execute(url);
        }
    }

}
