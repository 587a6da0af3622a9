// Stand-in for the Hyphenate (Easemob) IM SDK's EMValueCallBack: result callback carrying a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
