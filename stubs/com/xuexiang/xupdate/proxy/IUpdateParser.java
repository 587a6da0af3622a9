// Stand-in for XUpdate's IUpdateParser (parseJson, the async parseJson when isAsyncParser): turns
// the server's answer into an UpdateEntity (null: no update).
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParser {
    boolean isAsyncParser();

    UpdateEntity parseJson(String json) throws Exception;

    void parseJson(String json, com.xuexiang.xupdate.listener.IUpdateParseCallback callback) throws Exception;
}
