// Stand-in for LitePal 3's UpdateOrDeleteExecutor, returned by deleteAllAsync.
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Callable;

public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer, UpdateOrDeleteCallback> {
    public UpdateOrDeleteExecutor(Callable<Integer> job) {
        super(job, 0);
    }

    @Override
    void onFinish(UpdateOrDeleteCallback callback, Integer result) {
        callback.onFinish(result);
    }
}
