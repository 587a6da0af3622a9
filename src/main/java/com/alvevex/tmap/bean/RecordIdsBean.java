package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of deleting records: their ids.
 */
public class RecordIdsBean implements Serializable {
    private List<Integer> ids;

    public RecordIdsBean() {
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
