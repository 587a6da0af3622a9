// Stand-in for the iFlytek MSC SDK's InitListener: result of creating the synthesizer.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
