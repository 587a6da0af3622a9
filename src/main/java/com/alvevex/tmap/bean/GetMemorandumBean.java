package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of the memorandum and record queries.
 */
public class GetMemorandumBean implements Serializable {
    private String user_Id;

    public GetMemorandumBean() {
    }

    public String getUser_Id() {
        return user_Id;
    }

    public void setUser_Id(String user_Id) {
        this.user_Id = user_Id;
    }
}
