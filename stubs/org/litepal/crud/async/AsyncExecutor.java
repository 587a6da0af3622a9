// Stand-in for LitePal 3's AsyncExecutor: runs a database job on a background thread and hands its
// result to the listener on the main thread, whether listen is called before or after the job ends.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public abstract class AsyncExecutor<R, C> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private C callback;
    private R result;
    private boolean finished;

    AsyncExecutor(Callable<R> job, R onError) {
        new Thread(() -> {
            R value;
            try {
                value = job.call();
            } catch (Exception e) {
                value = onError;
            }
            synchronized (this) {
                result = value;
                finished = true;
            }
            deliver();
        }).start();
    }

    public void listen(C callback) {
        synchronized (this) {
            this.callback = callback;
        }
        deliver();
    }

    private synchronized void deliver() {
        if (finished && callback != null) {
            final C target = callback;
            final R value = result;
            callback = null;
            MAIN.post(() -> onFinish(target, value));
        }
    }

    abstract void onFinish(C callback, R result);
}
