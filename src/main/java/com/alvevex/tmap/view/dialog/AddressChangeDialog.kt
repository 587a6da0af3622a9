/*
 * Lets the user change or delete a saved home or company address, reporting the choice through
 * AddressChangeListener. The caller must set type and address before the dialog is first shown.
 * onCreate reads type once to set the title, and the click handlers read address when a row is
 * tapped.
 */
package com.alvevex.tmap.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.AddressBeanNew

class AddressChangeDialog(
        context: Context, themeResId: Int, dialogItemClickListener: AddressChangeListener
) : Dialog(context, themeResId) {
    val listener: AddressChangeListener = dialogItemClickListener
    var type: String? = null
    var address: AddressBeanNew? = null

    interface AddressChangeListener {
        fun onChange(address: AddressBeanNew)
        fun onDelete(address: AddressBeanNew)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_home)
        updateTitle()
        bindClickListeners()
    }

    fun bindClickListeners() {
        findViewById<TextView>(R.id.tv_change_change).setOnClickListener {
            dismiss()
            // Each row dismisses first and calls back only if address is set, so with no address a
            // tap just closes the dialog.
            address?.let {
                listener.onChange(
                    it
                )
            }
        }
        findViewById<TextView>(R.id.tv_change_delete).setOnClickListener {
            dismiss()
            address?.let {
                listener.onDelete(
                    it
                )
            }
        }
    }

    fun updateTitle() {
        // A null type throws at the !!. An empty type leaves the layout's title as it is, "Home"
        // shows 家, and any other value shows 公司.
        if (type?.isNotEmpty()!!) {
            if (type == "Home") {
                findViewById<TextView>(R.id.tv_change_title).text = "家"
            } else {
                findViewById<TextView>(R.id.tv_change_title).text = "公司"
            }
        }
    }
}
