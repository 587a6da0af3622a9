// Stand-in for LitePal 3's SaveExecutor, returned by saveAsync.
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

public class SaveExecutor extends AsyncExecutor<Boolean, SaveCallback> {
    public SaveExecutor(Callable<Boolean> job) {
        super(job, false);
    }

    @Override
    void onFinish(SaveCallback callback, Boolean result) {
        callback.onFinish(result);
    }
}
