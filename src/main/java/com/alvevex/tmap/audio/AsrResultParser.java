/*
 * Turns one recognition JSON fragment into text by concatenating every "w" of every "cw" list
 * under "ws". A static best-so-far string is kept across the fragments of one utterance.
 */
package com.alvevex.tmap.audio;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * @desc 对识别结果进行解析
 */

public class AsrResultParser {

    private static StringBuilder resultBuilder = new StringBuilder();
    private static String lastResult = "";

    /**
     * @param jsonObject  json对象
     * @throws JSONException
     */
    public static String parseResult(JSONObject jsonObject) throws JSONException {
        JSONArray wsArray = jsonObject.getJSONArray("ws");
        int count = jsonObject.getInteger("sn");
        // sn of 1 marks a new utterance, so the previous text is dropped.
        if(count == 1){
            lastResult = "";
        }
        for (int i = 0; i < wsArray.size(); i++) {
            JSONObject word = wsArray.getJSONObject(i);
            JSONArray cwArray = word.getJSONArray("cw");
            for (int j = 0; j < cwArray.size(); j++) {
                JSONObject cw = cwArray.getJSONObject(j);
                resultBuilder.append(cw.getString("w"));
            }
        }
        // A shorter fragment never replaces the kept text: with "打开地图" kept, a later "打开" still
        // returns "打开地图".
        if (resultBuilder.toString().length() >= lastResult.length()) {
            lastResult = resultBuilder.toString();
        }
        resultBuilder.delete(0, resultBuilder.length());


        return lastResult;
    }
}
