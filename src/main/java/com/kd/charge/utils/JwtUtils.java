package com.kd.charge.utils;

import android.util.Base64;

import org.json.JSONObject;

import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the HS256 JSON Web Token that the charging page is opened with.
 */
public class JwtUtils {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    /**
     * The token's claims: every entry of params, the subject and the issue time in seconds.
     */
    public static String signUp(String subject, Map<String, String> params) {
        try {
            JSONObject claims = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                claims.put(entry.getKey(), entry.getValue());
            }
            claims.put("sub", subject);
            claims.put("iat", System.currentTimeMillis() / 1000);
            return claims.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * header.payload.signature, each part base64url without padding; the signature is the
     * HMAC-SHA256 of "header.payload" under secret.
     */
    public static String sign(String secret, String claims) {
        try {
            String header = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes("UTF-8"));
            String content = header + "." + encode(claims.getBytes("UTF-8"));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
            return content + "." + encode(mac.doFinal(content.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, FLAGS);
    }
}
