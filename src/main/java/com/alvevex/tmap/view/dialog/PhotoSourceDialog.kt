/*
 * Presents a chooser with up to three source rows and a cancel row, and reports each tap to
 * PhotoSourceListener as a state number. The public fields and the setters configure the labels
 * and which rows show. refreshViews is what applies them, and onCreate calls it once, so changes
 * made after the dialog is created need another refreshViews call. Tapping the surrounding area
 * closes the dialog without any callback.
 */
package com.alvevex.tmap.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alvevex.tmap.R

/**
 * Description: 弹出层，选择相册来源
 */
class PhotoSourceDialog(
    context: Context,
    themeResId: Int,
    dialogClickListener: PhotoSourceListener
) : Dialog(context, themeResId) {
    private val listener = dialogClickListener
    fun setTakePictureShown(shown: Boolean) {
        takePictureVisible = shown
    }

    /**
     * Relabels the row that reports state 0, and changeThirdChoice relabels the row that reports
     * state 2.
     */
    fun changeFirstChoice(choiceFirstStr: String) {
        changePhotoText = choiceFirstStr
    }

    fun changeThirdChoice(choiceThirdStr: String) {
        albumText = choiceThirdStr
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.choice_photo_source_layout)

        refreshViews()
        bindClickListeners()
        setCanceledOnTouchOutside(true)
    }

    /**
     * The middle row is hidden by default, so with these defaults only the first, album and cancel
     * rows appear.
     */
    var takePictureVisible = false
    var albumVisible = true
    var changePhotoText = "拍照片"
    var takePictureText = "拍视频"
    var albumText = "相册"

    fun refreshViews() {
        // Each optional TextView is toggled together with its enclosing div container, so a hidden
        // option leaves no empty row behind.
        if (takePictureVisible) {
            findViewById<TextView>(R.id.userinfo_action_take_picture_tv)
                .visibility = View.VISIBLE


            findViewById<LinearLayout>(R.id.userinfo_action_div2).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.userinfo_action_take_picture_tv)
                .visibility = View.GONE
            findViewById<LinearLayout>(R.id.userinfo_action_div2).visibility = View.GONE
        }

        if (albumVisible) {
            findViewById<TextView>(R.id.userinfo_action_photo_album_tv)
                .visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.userinfo_action_div3).visibility = View.VISIBLE

        } else {
            findViewById<TextView>(R.id.userinfo_action_photo_album_tv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.userinfo_action_div3).visibility = View.GONE
        }

        // Texts are set even on hidden rows, so a later visibility change followed by refreshViews
        // shows the current label.
        findViewById<TextView>(R.id.userinfo_action_change_photo_tv).setText(changePhotoText)
        findViewById<TextView>(R.id.userinfo_action_take_picture_tv).setText(takePictureText)
        findViewById<TextView>(R.id.userinfo_action_photo_album_tv).setText(albumText)
    }

    fun bindClickListeners() {
        findViewById<TextView>(R.id.userinfo_action_change_photo_tv)
            .setOnClickListener {
                // States map to rows as follows: 0 for the first row, 1 for the middle row, 2 for
                // the album row and 3 for cancel.
                listener.onClickState(0)
                dismiss()
            }
        findViewById<TextView>(R.id.userinfo_action_take_picture_tv)
            .setOnClickListener {
                listener.onClickState(1)
                dismiss()
            }
        findViewById<TextView>(R.id.userinfo_action_photo_album_tv)
            .setOnClickListener {

                // Unlike the other rows, the album row dismisses before notifying the listener, so
                // the listener runs after the dialog has already been asked to close.
                dismiss()
                listener.onClickState(2)

            }
        findViewById<TextView>(R.id.userinfo_action_cancel_tv)
            .setOnClickListener {
                listener.onClickState(3)
                dismiss()
            }
        // The outer layout closes the dialog without calling the listener, so callers receive no
        // state for a tap outside the rows.
        findViewById<RelativeLayout>(R.id.choice_photo_rel)
            .setOnClickListener {
                dismiss()
            }
        // Swallow clicks on the option rows so they don't reach the dismissing background
        findViewById<LinearLayout>(R.id.userinfo_action_div1)
            .setOnClickListener { }
        findViewById<LinearLayout>(R.id.userinfo_action_div2)
            .setOnClickListener { }
        findViewById<LinearLayout>(R.id.userinfo_action_div3)
            .setOnClickListener { }
    }

    /**
     * Receives 0 to 3 as mapped in bindClickListeners, where 3 is cancel and is sent before the
     * dialog dismisses.
     */
    interface PhotoSourceListener {
        fun onClickState(state: Int)
    }
}
