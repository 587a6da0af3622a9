// Stand-in for XUpdate's IUpdateParseCallback under the shrunk names the callers use (a.a_2, with
// a = onParseResult): where an async parser hands its result.
package com.xuexiang.xupdate.a;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface a_2 {
    void a(UpdateEntity updateEntity);
}
