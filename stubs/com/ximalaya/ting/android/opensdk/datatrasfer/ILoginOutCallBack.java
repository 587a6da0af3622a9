// Stand-in for the Ximalaya open SDK's ILoginOutCallBack: result of signing out of Ximalaya.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface ILoginOutCallBack {
    void onSuccess();

    void onFail(int code, String message);
}
