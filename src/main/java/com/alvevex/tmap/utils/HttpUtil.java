package com.alvevex.tmap.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 同步表单 POST：access_token 放在地址上，params 为已编码好的表单正文；返回响应正文。
 * 在调用方的线程上执行，不要在主线程调。
 */
public class HttpUtil {

    public static String post(String requestUrl, String accessToken, String params) throws IOException {
        String url = requestUrl + (requestUrl.contains("?") ? "&" : "?") + "access_token="
                + URLEncoder.encode(accessToken == null ? "" : accessToken, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write((params == null ? "" : params).getBytes("UTF-8"));
            }
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return null;
            }
            try (InputStream body = in) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = body.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
