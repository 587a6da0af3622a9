/*
 * Has the same shape as MediaOperationResult, with the string field named str: a code, a string
 * and a PlayableModel returned together. The class gives no meaning to the code values, and an
 * instance built with the no-arg constructor has code 0 with both references null until the
 * setters are called.
 */
package com.alvevex.tmap.bean;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class MediaResult {
    private int code;
    private String str;
    private PlayableModel playableModel;

    public MediaResult() {
    }

    public MediaResult(int code, String str, PlayableModel playableModel) {
        this.code = code;
        this.str = str;
        this.playableModel = playableModel;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public PlayableModel getPlayableModel() {
        return playableModel;
    }

    public void setPlayableModel(PlayableModel playableModel) {
        this.playableModel = playableModel;
    }

    @Override
    public String toString() {
        return "MediaResult{" +
                "code=" + code +
                ", str='" + str + '\'' +
                ", playableModel=" + playableModel +
                '}';
    }
}
