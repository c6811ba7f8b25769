package ink.danshou.input.huawei.util;

/**
 * 服务器地址. When the system property danshou.server is set (e.g. http://127.0.0.1:18280), every
 * server address the app names goes to that server instead, keeping its path; unset, the address
 * stays as given.
 */
public class Fuwuqi {
    public static String dizhi(String url) {
        String fuwuqi = System.getProperty("danshou.server");
        if (fuwuqi == null || fuwuqi.isEmpty()) {
            return url;
        }
        int lujing = url.indexOf('/', url.indexOf("//") + 2);
        return fuwuqi.replaceAll("/+$", "") + (lujing < 0 ? "" : url.substring(lujing));
    }
}
