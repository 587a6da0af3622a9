/*
 * Outcomes of quitting or dismissing a group, each reported as text, plus a separate case for when
 * a quit does not happen.
 */
package com.alvevex.tmap.Interface;

public interface QuitListener {

    void quitGroupSuccess(String text);

    void quitGroupFail(String message);


    void disMissGroupSuccess(String text);

    void disMissGroupFail(String message);


    void noQuitGroup(String message);

}
