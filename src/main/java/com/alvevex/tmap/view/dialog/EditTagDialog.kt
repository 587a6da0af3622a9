/*
 * Shows a dialog for entering a tag name of up to six characters, prefilled with tagName under the
 * given title, and hands the result to an EditTagListener. Callers must set title and tagName
 * before the dialog is shown, because initViews reads both lateinit properties during onCreate.
 * Input longer than six characters is cut back while typing. Confirm forwards the text with
 * addTagBean only when its trimmed length is 1 to 6, and every close path hides the soft keyboard
 * first.
 */
package com.alvevex.tmap.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.alvevex.tmap.R
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.utils.LogManager

/**
    编辑标签
 */
class EditTagDialog(
    context: Context,
    themeResId: Int,
    var listener: EditTagListener
): Dialog(context, themeResId) {
    val logTag = EditTagDialog::class.java.name

    /**
     * This is used only as the initial text; an empty value leaves the field with its layout
     * default.
     */
    lateinit var tagName:String
    lateinit var title:String
    // 跟编辑框的内容匹配，用于获取数据中需更改的数据
    var addTagBean:AddTagBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit_tag)
        initViews()
        initListeners()
    }

    fun initViews(){
        findViewById<TextView>(R.id.tv_dialog_edit_title).setText(title)
        if (tagName.isNotEmpty()){
            findViewById<EditText>(R.id.et_dialog_edit_content).setText(tagName)
        }
    }


    fun initListeners(){

        // 编辑框内容变化 afterTextChanged 方法中, editable 中存储用户输入的实时内容, 因此限制
        // 文本长度为 6, 当用户输入长度大于 6 的文本时, 把超出 6 文本舍弃即可
        findViewById<EditText>(R.id.et_dialog_edit_content).addTextChangedListener(object : TextWatcher {
            // 编辑框内容改变之前
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // 编辑框内容改变时
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                LogManager.errorTagged(logTag, "onTextChanged================$s")

            }

            // 编辑框内容改变之后
            override fun afterTextChanged(s: Editable?) {
                LogManager.errorTagged(logTag, "afterTextChanged================$s")
                // Pasting "abcdefgh" leaves "abcdef". The setText call fires this watcher again,
                // but the new length is 6, so the branch does not repeat.
                if (s != null && s.isNotEmpty() && s.length > 6) {
                    val cs = s.subSequence(0, 6)
                    findViewById<EditText>(R.id.et_dialog_edit_content).setText(cs.toString())
                    hideSoftKeyboard()
                }
            }
        })

        findViewById<TextView>(R.id.tv_dialog_edit_sure).setOnClickListener {
            onSureClick(it)
        }
        findViewById<TextView>(R.id.tv_dialog_edit_cancel).setOnClickListener {
            onCancelClick(it)
        }

    }

    private fun onSureClick(view: View){
        // 去掉首尾空白后长度为 1 到 6 时才提交
        if (findViewById<EditText>(R.id.et_dialog_edit_content).text.trim().length in 1..6){
            listener.onConfirm(addTagBean, findViewById<EditText>(R.id.et_dialog_edit_content).text.toString())
        }
        dismiss()
    }

    private fun onCancelClick(view: View){
        listener.onCancel()
        dismiss()
    }

    override fun dismiss() {
        // This runs before super.dismiss so the edit field still has a window token to hide the
        // keyboard from.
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
     * 关闭编辑标签窗口时的点击事件
     */
    interface EditTagListener{
        // 确定信息输入时的点击事件
        fun onConfirm(addTagBean: AddTagBean?, name:String)

        // 取消信息输入时的点击事件
        fun onCancel()

    }
}
