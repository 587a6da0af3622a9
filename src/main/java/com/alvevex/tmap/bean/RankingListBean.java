/*
 * Wraps a list of RankingBean entries under a field named content; the list is null until set.
 */
package com.alvevex.tmap.bean;

import java.util.List;

public class RankingListBean {
    private List<RankingBean> content;

    public List<RankingBean> getContent() {
        return content;
    }

    public void setContent(List<RankingBean> content) {
        this.content = content;
    }
}
