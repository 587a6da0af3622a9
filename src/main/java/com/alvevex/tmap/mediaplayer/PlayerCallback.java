/*
 * Receives numeric status codes and operation results, with messages, from the player controller.
 */
package com.alvevex.tmap.mediaplayer;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public interface PlayerCallback {

    void onPlayStatus(int cmd);


    void onPlayOperationResult(int operation, String resutf, PlayableModel playableModel);
}
