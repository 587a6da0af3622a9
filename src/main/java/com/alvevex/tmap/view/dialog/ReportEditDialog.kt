/*
 * Collects free-text report content and passes it to a ReportEditListener when the user confirms.
 * Confirming with only whitespace shows a toast and keeps the dialog open. Confirming with text
 * calls onConfirm without closing, so the listener decides when to dismiss. Cancel closes the
 * dialog without calling the listener, and any dismiss hides the soft keyboard first.
 */
package com.alvevex.tmap.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.alvevex.tmap.R
import com.alvevex.tmap.utils.LogManager

class ReportEditDialog(
    context: Context,
    themeResId: Int,
    var listener: ReportEditListener
): Dialog(context, themeResId) {
    val logTag = ReportEditDialog::class.java.name

    lateinit var tagName:String
    lateinit var title:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit_jubao)
        initListeners()
    }

    fun initListeners(){
        findViewById<TextView>(R.id.tv_dialog_edit_sure).setOnClickListener {
            onSureClick(it)
        }
        findViewById<TextView>(R.id.tv_dialog_edit_cancel).setOnClickListener {
            onCancelClick(it)
        }
    }

    private fun onSureClick(view: View){
        // 输入框为空时画面显示"请输入举报内容"的提示。
        if (findViewById<EditText>(R.id.et_dialog_edit_content).text.trim().isNotEmpty()){
            // The untrimmed text is passed on; the trim only decides whether anything was entered.
            listener.onConfirm(findViewById<EditText>(R.id.et_dialog_edit_content).text.toString())
        }else{
            Toast.makeText(context, "请输入举报内容", Toast.LENGTH_SHORT).show()
        }

    }

    private fun onCancelClick(view: View){
        dismiss()
    }

    override fun dismiss() {
        // The keyboard is hidden before super.dismiss, while the edit field is still attached to
        // the window.
        hideSoftKeyboard()
        super.dismiss()
    }

    /**
     * 隐藏键盘
     */
    fun hideSoftKeyboard(){
        LogManager.errorTagged(logTag, "hideSoftKeyboard================1")
        // 拿到InputMethodManager
        val imm: InputMethodManager? = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null) {
            LogManager.errorTagged(logTag, "hideSoftKeyboard================2")
                imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_dialog_edit_content).windowToken, 0)
        }
    }

    /**
     * 举报编辑窗口的点击事件
     */
    interface ReportEditListener{
        // 确定信息输入时的点击事件
        fun onConfirm(name:String)

        // 取消信息输入时的点击事件
        fun onCancel()

    }
}
