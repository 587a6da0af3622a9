/*
 * Wraps two calls to a remote OCR service: fetchAccessToken trades an API key and secret for an
 * access token through a client-credentials GET, and recognizeVehicleLicense sends a local image
 * with that token to the vehicle-license endpoint. A caller must fetch the token first and pass it
 * in, because neither method caches it. Neither method throws: each one returns null on failure.
 */
package com.alvevex.tmap.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaiduOcrUtil {

    public static String recognizeVehicleLicense(String localPath,String access_token){
        String result = null;
        try {
            // The image bytes are Base64-encoded and then URL-encoded, since Base64 output can
            // contain '+', '/' and '=', which would corrupt a form-encoded body.
            String imgStr = Base64Util.encode(FileUtil.readBytesFromPath(localPath));
            String params = "image=" + URLEncoder.encode(imgStr, "UTF-8");

            result = HttpUtil.post("https://aip.baidubce.com/rest/2.0/ocr/v1/vehicle_license", access_token, params);

            System.out.println(result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught; result then holds whatever was assigned
        // before it, normally null.
        return result;
    }

    public static String fetchAccessToken(final String APP_ID,final String APP_SECRET) {
        String result = "";
        String authHost = "https://aip.baidubce.com/oauth/2.0/token?";
        String getAccessTokenUrl = authHost
                // grant_type为固定参数，client_id 与 client_secret 为官网获取的 API Key 与 Secret Key
                + "grant_type=client_credentials&client_id=" + APP_ID + "&client_secret=" + APP_SECRET;

        try {
            URL realUrl = new URL(getAccessTokenUrl);
            HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            Map<String, List<String>> map = connection.getHeaderFields();

            for (String key : map.keySet()) {
                System.err.println(key + "--->" + map.get(key));
            }

            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));

            String line;
            while ((line = in.readLine()) != null) {
                // Lines are joined without separators; the JSON parser does not need them.
                result += line;
            }

            System.err.println("result length:" + result.length());
            JSONObject jsonObject = new JSONObject(result);
            // getString throws when the response has no access_token field, as in an error reply,
            // and the catch turns that into a null return.
            String access_token = jsonObject.getString("access_token");

            return access_token;
        } catch (Exception e) {
            System.err.printf("获取token失败！");
            e.printStackTrace(System.err);
        }
        return null;
    }
}
