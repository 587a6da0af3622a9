/*
 * Serializable holder for two int settings, scope and recommendLeastLimit. Both stay 0 until they
 * are set.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 对讲配置信息
 */
public class TalkieConfiguration implements Serializable {
    private int scope; //范围
    private int recommendLeastLimit; //推荐最小人数限制

    public int getScope() {
        return scope;
    }

    public int getRecommendLeastLimit() {
        return recommendLeastLimit;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setRecommendLeastLimit(int recommendLeastLimit) {
        this.recommendLeastLimit = recommendLeastLimit;
    }

    /**
     * Delegates to Object.toString, so it prints only the class name and hash code, not the two
     * values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
