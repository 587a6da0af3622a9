/*
 * Wraps one list of hot search word entries.
 */
package com.alvevex.tmap.bean;

import java.util.List;

/**
 * 热门搜索
 */
public class HotWordsBean {
    private List<HotWordsContentBean> userword ;

    /**
     * The raw List accessors leave element types unchecked by the compiler.
     */
    public List getUserword() {
        return userword;
    }

    public void setUserword(List userword) {
        this.userword = userword;
    }
}
