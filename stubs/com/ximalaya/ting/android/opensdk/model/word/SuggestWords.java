// Stand-in for the Ximalaya open SDK's SuggestWords: search words suggested for a prefix.
package com.ximalaya.ting.android.opensdk.model.word;

import java.util.ArrayList;
import java.util.List;

public class SuggestWords {
    private List<QueryResult> keyWordList = new ArrayList<>();

    public List<QueryResult> getKeyWordList() {
        return keyWordList;
    }
}
