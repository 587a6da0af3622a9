/*
 * Toggles the nickname dialog's confirm button as the user types. UserSetActivity attaches it to
 * the nickname field, and after every edit the field's length decides the button's look and
 * whether it can be clicked.
 */
package com.alvevex.tmap.view.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.alvevex.tmap.R

class NicknameTextWatcher(
    private val text: EditText,
    private val view: TextView,
    private val activity: UserSetActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Reads the field's own length rather than s: "ab" makes the button clickable with white
        // text, "a" or an empty field makes it unclickable.
        if (text.length() >= 2) {
            view.setBackgroundResource(R.drawable.selecter_modify_nick_cancel);
            view.setTextColor(activity.getResources().getColor(R.color.white));
            view.setClickable(true);
        } else {
            view.setBackgroundResource(R.drawable.selecter_modify_nick);
            view.setTextColor(activity.getResources().getColor(R.color.color_wechat_text));
            view.setClickable(false);
        }
    }
}
