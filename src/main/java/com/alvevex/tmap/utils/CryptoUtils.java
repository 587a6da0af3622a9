package com.alvevex.tmap.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 接口参数加密：RSA 公钥（Base64 的 X.509）按 PKCS#1 分段加密，结果 Base64。失败返回 ""。
 */
public class CryptoUtils {

    private static final int MAX_BLOCK = 117;

    public static String encrypt(String data, String publicKeyBase64) {
        try {
            byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plain = data.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < plain.length; offset += MAX_BLOCK) {
                out.write(cipher.doFinal(plain, offset, Math.min(MAX_BLOCK, plain.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogManager.errorTagged("CryptoUtils", "encrypt failed: " + e);
            return "";
        }
    }
}
