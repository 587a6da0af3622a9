package com.kd.charge.utils;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The signed code the charging page is opened with. */
@RunWith(RobolectricTestRunner.class)
public class JwtUtilsTest {

    @Test
    public void signsAsAStandardHs256Token() {
        String claims = "{\"sub\":\"1234567890\",\"name\":\"John Doe\",\"iat\":1516239022}";
        assertEquals("eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9"
                        + ".eyJzdWIiOiIxMjM0NTY3ODkwIiwibmFtZSI6IkpvaG4gRG9lIiwiaWF0IjoxNTE2MjM5MDIyfQ"
                        + ".SflKxwRJSMeKKF2QT4fwpMeJf36POk6yJV_adQssw5c",
                JwtUtils.sign("your-256-bit-secret", claims));
    }

    @Test
    public void claimsCarryThePageParametersSubjectAndIssueSeconds() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("platformType", "2");
        long before = System.currentTimeMillis() / 1000;
        JSONObject claims = new JSONObject(JwtUtils.signUp("gokuaidian-2-1", params));
        assertEquals("2", claims.getString("platformType"));
        assertEquals("gokuaidian-2-1", claims.getString("sub"));
        long iat = claims.getLong("iat");
        assertEquals(true, iat >= before && iat <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void tokenPartsAreUrlSafeWithoutPadding() {
        String token = JwtUtils.sign("k", "{\"a\":\"??>>\"}");
        String payload = token.split("\\.")[1];
        assertEquals("{\"a\":\"??>>\"}", new String(Base64.decode(payload, Base64.URL_SAFE)));
        assertEquals(false, token.contains("=") || token.contains("+") || token.contains("/"));
    }
}
