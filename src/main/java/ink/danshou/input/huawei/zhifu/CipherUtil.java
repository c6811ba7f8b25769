package ink.danshou.input.huawei.zhifu;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies the billing service's signatures (SHA256WithRSA) against the app's public key.
 */
public class CipherUtil {
    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    /**
     * The app's billing public key (Base64 X.509) is the app's own and is not in this project, so
     * it is left empty and no signature verifies.
     */
    private static final String PUBLIC_KEY = "";

    /**
     * 验签: true only when sign is a valid signature of data under publicKey; false on empty input
     * or any failure.
     */
    public static boolean doCheck(String data, String sign, String publicKey) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(publicKey)) {
            return false;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPublicKey() {
        return PUBLIC_KEY;
    }
}
