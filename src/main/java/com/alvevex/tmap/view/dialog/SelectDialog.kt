/*
 * Dialog offering a menu of actions. Each action closes the dialog and then calls the matching
 * DialogClickListener method. The tv_see entry depends on a stored value: refreshImeiState reads
 * it from PreferenceStore into the imei field and shows or hides the entry. The same cached field
 * is what the entry passes to onImeiSelected. refreshImeiState finds views, so it must run after
 * onCreate has set the layout. Nothing inside this class calls it, so the caller decides when the
 * state is refreshed.
 */
package com.alvevex.tmap.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alvevex.tmap.R
import com.alvevex.tmap.utils.PreferenceStore

class SelectDialog(
    context: Context,
    themeResId: Int,
    val dialogItemClickListener: DialogClickListener
) : Dialog(
    context, themeResId
) {
    /**
     * Holds the value read by the last refreshImeiState. It stays empty until that method runs.
     */
    var imei: String = ""

    interface DialogClickListener {
        fun onActivate()
        fun onImeiSelected(imei: String)
        fun onJlySee()
        fun onManage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jly_select)
        bindClickListeners()
    }


    fun refreshImeiState() {
        imei = PreferenceStore.getString(
            "input_imei",
            ""
        )
        // Hidden with GONE rather than INVISIBLE, so the entry takes no space when nothing is
        // stored.
        if (!TextUtils.isEmpty(imei)) {
            (findViewById<View>(R.id.tv_see) as TextView).setVisibility(View.VISIBLE)
        } else {
            (findViewById<View>(R.id.tv_see) as TextView).setVisibility(View.GONE)
        }
    }


    /**
     * Every handler calls dismiss before the callback, so the listener runs after this dialog is
     * already closed.
     */
    fun bindClickListeners() {
        (findViewById<View>(R.id.tv_jh_ka) as TextView).setOnClickListener { v: View? ->
            dismiss()
            dialogItemClickListener.onActivate()
        }
        (findViewById<View>(R.id.tv_jly_see) as TextView).setOnClickListener { v: View? ->
            dismiss()
            dialogItemClickListener.onJlySee()
        }
        (findViewById<View>(R.id.tv_see) as TextView).setOnClickListener { v: View? ->
            dismiss()
            // Passes the cached field, not a fresh preference read, so a value stored after the
            // last refresh is not seen here.
            dialogItemClickListener.onImeiSelected(imei)
        }
        (findViewById<View>(R.id.tv_cancel) as TextView).setOnClickListener { v: View? ->
            dismiss()
        }
        (findViewById<View>(R.id.tv_manage) as TextView).setOnClickListener { v: View? ->
            dismiss()
            dialogItemClickListener.onManage()
        }
    }
}
