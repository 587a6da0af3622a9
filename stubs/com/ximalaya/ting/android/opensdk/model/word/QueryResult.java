// Stand-in for the Ximalaya open SDK's QueryResult: one suggested search word.
package com.ximalaya.ting.android.opensdk.model.word;

public class QueryResult {
    private long queryId;
    private String keyword;

    public long getQueryId() {
        return queryId;
    }

    public void setQueryId(long queryId) {
        this.queryId = queryId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
