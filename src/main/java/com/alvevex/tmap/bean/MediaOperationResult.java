/*
 * Bundles an integer code, a string and an SDK PlayableModel into one result object, with a no-arg
 * constructor and setters so it can be filled in steps. The class gives no meaning to the code
 * values; an empty instance has code 0 and null references.
 */
package com.alvevex.tmap.bean;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class MediaOperationResult {
    private int code;
    private String ob;
    /**
     * Null unless supplied; toString prints it through the model's own toString.
     */
    private PlayableModel playableModel;

    public MediaOperationResult() {
    }

    public MediaOperationResult(int code, String ob, PlayableModel playableModel) {
        this.code = code;
        this.ob = ob;
        this.playableModel = playableModel;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getOb() {
        return ob;
    }

    public void setOb(String ob) {
        this.ob = ob;
    }

    public PlayableModel getPlayableModel() {
        return playableModel;
    }

    public void setPlayableModel(PlayableModel playableModel) {
        this.playableModel = playableModel;
    }

    @Override
    public String toString() {
        return "MediaOperationResult{" +
                "code=" + code +
                ", ob='" + ob + '\'' +
                ", playableModel=" + playableModel +
                '}';
    }
}
