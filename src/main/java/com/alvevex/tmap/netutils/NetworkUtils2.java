/*
 * Static helpers for checking connectivity and signing request parameters. The connectivity checks
 * query ConnectivityManager through the application context. Both signing methods build their
 * input with buildQueryString, which joins the map's entries sorted by key. signParams first adds
 * a "timestamp" entry to the caller's map, then appends the API key and returns the uppercase MD5
 * hex of that text.
 */
package com.alvevex.tmap.netutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.utils.CryptoUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NetworkUtils2 {

    //是否有网络
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) TMapApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network yields false.
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    //判断wifi是否可用
    public static boolean isWifiAvailable(Context context) {
        boolean flag = false;
        // The context argument is only tested for null; the lookup itself always goes through the
        // application context.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) TMapApplication.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                flag = networkInfo.isAvailable();
            }
        }
        return flag;
    }

    //判断wifi是否连接
    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager)TMapApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] infos = manager.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    // The type name must equal "WIFI" exactly, with case counted.
                    if (infos[i].getTypeName().equals("WIFI") && infos[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static int getActiveNetworkType() {
        if (TMapApplication.getAppContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) TMapApplication.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return networkInfo.getType();
            }
        }
        // Returns -1 when there is no application context or no available active network;
        // otherwise it returns a ConnectivityManager TYPE_ value.
        return -1;
    }

    /**
     * 方法描述：加入时间戳后对参数进行MD5签名
     */
    public static String signParams(Map<String, String> params) {
        // This writes into the caller's map and overwrites any existing "timestamp" entry. For
        // example, {b=2, a=1} at second T is signed as the MD5 of "a=1&b=2&timestamp=T&key=" plus
        // the key.
        params.put("timestamp", String.valueOf((int) (new Date().getTime() / 1000L)));
        Log.e("getSxSign==", buildQueryString(params));
        return md5Hex(buildQueryString(params) + "&key=" + AppConfig.apiSecret).toUpperCase();

    }

    /**
     * 方法描述：用密钥处理拼接好的参数
     */
    public static String signWithSecret(Map<String, String> params) {

        // Unlike signParams, no timestamp is added here; the sorted string and the public key go
        // straight to CryptoUtils.encrypt.
        return CryptoUtils.encrypt(buildQueryString(params), AppConfig.rsaPublicKey);

    }

    /**
     * 方法描述：拼接排序好的参数
     */
    private static String buildQueryString(Map<String, String> params) {
        List<String> keys = new ArrayList(params.keySet());
        // Keys sort in natural String order, so uppercase letters come before lowercase ones.
        // Values are appended as they are, without URL encoding.
        Collections.sort(keys);
        StringBuilder queryString = new StringBuilder();

        for(int i = 0; i < keys.size(); ++i) {
            String key = keys.get(i);
            String value = params.get(key);
            // The last pair gets no trailing "&", and an empty map yields "".
            if (i == keys.size() - 1) {
                queryString.append(key + "=" + value);
            } else {
                queryString.append(key + "=" + value + "&");
            }
        }

        return queryString.toString();
    }

    /**
     * 方法描述：字符串进行MD5加密
     */
    private static String md5Hex(String s) {
        String lstStr = "";

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(s.getBytes("UTF8"));
            byte[] b = md5.digest();
            int i = 0;

            // 每个字节转为两位十六进制
            byte current;
            // Each byte is masked to 0..255 and ORed with -256, which gives 0xFFFFFFxx.
            // toHexString then returns eight characters and substring(6) keeps the last two, so
            // the byte 0x0A becomes "0a" with its leading zero kept.
            for(byte[] digest = b; i < digest.length; lstStr = lstStr + Integer.toHexString(current & 255 | -256).substring(6)) {
                current = digest[i];
                ++i;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // If an exception occurs, the method returns whatever hex was gathered so far, which is ""
        // when the digest failed.
        return lstStr;
    }
}
