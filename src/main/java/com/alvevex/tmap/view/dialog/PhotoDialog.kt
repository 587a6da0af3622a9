/*
 * Dialog that shows one message's image and, when tapped, starts ShowPhotoMsgActivity with the
 * whole message list. onCreate sets the layout before loadImage and bindClickListeners, because
 * both look views up in it. Tapping the surrounding layout only dismisses. Tapping the image hands
 * index and msgList to the activity and then dismisses.
 */
package com.alvevex.tmap.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.MessageLoc
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.view.activity.ShowPhotoMsgActivity
import java.io.Serializable

class PhotoDialog(
    context: Context,
    themeResId: Int,
    var messageLoc: MessageLoc,
    var msgList: List<MessageLoc>,
    var index: Int
) :
    Dialog(context, themeResId) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_img_show)
        loadImage()
        bindClickListeners()
        setCanceledOnTouchOutside(true)
    }

    fun loadImage() {
        // Reads the url of the first body only. Other bodies of messageLoc are not shown.
        GlideUtils.loadPlaceholderImage(
            context,
            messageLoc.payload.bodies[0].url,
            findViewById<View>(R.id.img_dialog_show) as ImageView
        )
    }

    fun bindClickListeners() {
        (findViewById<View>(R.id.cl_dialog_show) as RelativeLayout).setOnClickListener { v: View? ->
            dismiss()
        }
        (findViewById<View>(R.id.img_dialog_show) as ImageView).setOnClickListener { v: View? ->
            val intent = Intent(
                context,
                ShowPhotoMsgActivity::class.java
            )
            // The extra keys position and picList must match what ShowPhotoMsgActivity reads.
            // index is passed through without checking it against msgList.
            intent.putExtra("position", index)
            // The list is copied into an array because Kotlin arrays are Java arrays, which
            // implement Serializable. Writing the extra still requires each MessageLoc to be
            // serializable.
            intent.putExtra("picList", msgList.toTypedArray<MessageLoc?>() as Serializable?)
            context.startActivity(intent)
            dismiss()
        }
    }
}
