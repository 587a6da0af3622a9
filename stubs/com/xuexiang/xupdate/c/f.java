// Stand-in for XUpdate's IUpdateParser under the shrunk names the callers use (c.f, with
// a() = isAsyncParser, a(String) = parseJson, a(String, IUpdateParseCallback) = async
// parseJson): turns the server's answer into an UpdateEntity (null: no update).
package com.xuexiang.xupdate.c;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface f {
    boolean a();

    UpdateEntity a(String json) throws Exception;

    void a(String json, com.xuexiang.xupdate.listener.IUpdateParseCallback callback) throws Exception;
}
