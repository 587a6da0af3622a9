/*
 * Lazily created singleton that holds one shared list of CacheWordsBean; the setter swaps the
 * whole list rather than merging into it.
 */
package com.alvevex.tmap.voice;

import com.alvevex.tmap.bean.CacheWordsBean;

import java.util.ArrayList;
import java.util.List;

public class VoiceCacheManager {
    private static VoiceCacheManager instance;

    public static VoiceCacheManager getInstance() {
        if (instance==null){
            synchronized (VoiceCacheManager.class){
                if (instance==null){
                    instance=new VoiceCacheManager();
                }
            }
        }
        return instance;
    }

    private List<CacheWordsBean> cacheWords = new ArrayList<>();

    /**
     * Stores the caller's list reference itself, so later edits to that list, or to the one
     * returned by the getter, are seen by every user; passing null makes the getter return null.
     */
    public void setCacheWords(List<CacheWordsBean> cacheWords) {
        this.cacheWords = cacheWords;
    }

    public List<CacheWordsBean> getCacheWords() {
        return cacheWords;
    }
}
