/*
 * Umeng share listener that shows a toast for success, cancellation or failure. Start events are
 * ignored, and the error's Throwable is not used.
 */
package com.alvevex.tmap.view.activity

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.alvevex.tmap.utils.ToastUtil

class ShareResultListener : UMShareListener {

    override fun onStart(platform: SHARE_MEDIA) {

    }

    override fun onResult(platform: SHARE_MEDIA) {
        ToastUtil.showToast("分享成功")
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        ToastUtil.showToast("取消分享")
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        ToastUtil.showToast("分享失败")
    }
}
