/*
 * Two-method callback that reports whether the user confirmed or cancelled.
 */
package com.alvevex.tmap.view.adapter;

public interface ActionCallback {

    /** 确定操作回调方法 */
    void onConfirm();

    /** 取消操作回调方法 */
    void onCancel();
}
