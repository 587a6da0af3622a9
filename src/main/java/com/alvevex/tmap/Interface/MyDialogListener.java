/*
 * Lets a dialog report a button click to its owner as one integer argument.
 */
package com.alvevex.tmap.Interface;

public interface MyDialogListener {

    /** 普通Dialog按钮点击事件 */
    void onDialogBTClick(int i);

}
