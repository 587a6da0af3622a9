/*
 * Shows a dialog with a title, a text field and cancel/confirm buttons for entering a
 * friend-request message, and hands the trimmed text to an InputDialogListener. Callers construct
 * it with a theme and a listener, call the setters, then show it. onCreate inflates the layout and
 * initViews copies every stored option onto the views, so setters called after the first show do
 * not change what is displayed. The field is prefilled from a saved preference or the default
 * text, a watcher warns once input passes 20 characters, and either button reports to the listener
 * and then dismisses.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.PreferenceStore;

/**
 * 添加同行
 */
public class AddFriendsDialog extends Dialog implements View.OnClickListener{

    private TextView titleTv;
    private EditText inputEt;
    private TextView cancelTv,confirmTv;
    private String title,defaultText,confirmText,cancelText;
    /**
     * -1 means no color was set; any other value is passed to context.getColor, so it must be a
     * color resource id, not an ARGB value.
     */
    private int confirmColor=-1,cancelColor=-1;
    private boolean inputBold=false,confirmBold=false;
    /**
     * Unlike the other two bold flags, this one defaults to true and is always applied, so passing
     * false actively clears bold on the title.
     */
    private boolean titleBold = true;
    public InputDialogListener listener;
    public Context context;

    public AddFriendsDialog(Context context, int themeResId, InputDialogListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }


    public void setTitleText(String title) {
        this.title = title;
    }


    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
    }


    public void setInputBold(boolean inputBold) {
        this.inputBold = inputBold;
    }

    public void setConfirmBold(boolean confirmBold) {
        this.confirmBold = confirmBold;
    }


    public void setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
    }

    public void onOptionSelected(int option) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friends_dialog);
        initViews();
    }

    public void initViews(){
        titleTv = this.findViewById(R.id.tip_dialog_title_tv);
        inputEt = this.findViewById(R.id.tip_dialog_edit);
        cancelTv = this.findViewById(R.id.tip_dialog_cancel_tv);
        confirmTv = this.findViewById(R.id.tip_dialog_confirm_tv);
        if (title!=null){
            titleTv.setText(title);
        }

        // A non-empty message saved under this preference key wins over defaultText; if neither is
        // present, the layout's own text stays.
        String lastRequestMsg = PreferenceStore.getString("invite capatch message", "");
        if (!TextUtils.isEmpty(lastRequestMsg)){
            inputEt.setText(lastRequestMsg);
        }else if (defaultText!=null){
            inputEt.setText(defaultText);
        }
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is checked after every edit. At 21 characters the keyboard is hidden and
                // a toast is shown, but the text is not cut, so a pasted 30-character string stays
                // as typed.
                if (s.length() > 20) {
                    hideKeyboard();
                    ToastUtils.showLong("最多20个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        if (!TextUtils.isEmpty(confirmText))
            confirmTv.setText(confirmText);
        if (!TextUtils.isEmpty(cancelText))
            cancelTv.setText(cancelText);
        if (cancelColor!=-1)
            cancelTv.setTextColor(context.getColor(cancelColor));
        if (confirmColor!=-1)
            confirmTv.setTextColor(context.getColor(confirmColor));

        if (inputBold)
            inputEt.getPaint().setFakeBoldText(true);
        if (confirmBold)
            confirmTv.getPaint().setFakeBoldText(true);
        titleTv.getPaint().setFakeBoldText(titleBold);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Does nothing when no view in the dialog holds focus, because the keyboard is hidden
        // through the focused view's window token.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View currentFocus = this.getCurrentFocus();
            if (currentFocus != null && currentFocus.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; both buttons dismiss the dialog whether or not one was given.
        switch (v.getId()){
            case R.id.tip_dialog_cancel_tv:
                if (listener!=null)
                    listener.onCancel();
                dismiss();
                break;
            case R.id.tip_dialog_confirm_tv:
                if (listener!=null){
                    // Surrounding whitespace is removed, so "  hello " reaches onConfirm as
                    // "hello" and a field of spaces yields an empty string.
                    String inputContent = inputEt.getText().toString().trim();
                    listener.onConfirm(inputContent);
                }
                dismiss();
                break;
        }
    }

    public interface InputDialogListener {
        void onConfirm(String content);
        void onCancel();
    }
}
