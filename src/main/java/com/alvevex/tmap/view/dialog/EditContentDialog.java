/*
 * A dialog with a title, one text field and cancel and confirm buttons that hands the trimmed text
 * back through EditContentCallback. Callers set the title, hint, labels, colors and bold flags
 * through the setters before the dialog is shown, because initViews reads them once from onCreate.
 * On open the field is prefilled with the stored "input_imei" value. Cancel reports an event,
 * calls onCancel and dismisses. Confirm reports an event and, only in dialog type 1, either
 * rejects empty input with a toast or passes the text to onConfirm and dismisses.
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

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.adapter.JlyImeiAdapter;

public class EditContentDialog extends Dialog implements View.OnClickListener {
  private EditText editText;
  private String hint;
  private String imei;
  private TextView cancelText;
  private TextView confirmText;
  private TextView titleText;
  private boolean editTextBold = false;
  private boolean confirmBold = false;
  private String title;
  private String confirmLabel;
  private String cancelLabel;
  private JlyImeiAdapter imeiAdapter;

  private int dialogType = 0;
  public EditContentCallback callback;

  /**
   * -1 means keep the layout's color; any other value is a color resource ID resolved with
   * context.getColor in initViews.
   */
  private int confirmColor = -1;
  private int cancelColor = -1;
  public Context context;

  public EditContentDialog(Context context) {
    super(context);
  }

  public EditContentDialog(Context context, int resId) {
    super(context, resId);
  }

  /**
   * Only this constructor assigns context, which the color settings and hideInputMethod read.
   */
  public EditContentDialog(Context context, int resId, EditContentCallback callback) {
    super(context, resId);
    this.context = context;
    this.callback = callback;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  public void setImei(String imei) {
    this.imei = imei;

  }

  public void setTitleText(String title) {
    this.title = title;
  }

  public void setConfirmLabel(String confirmLabel) {
    this.confirmLabel = confirmLabel;
  }

  public void setCancelLabel(String cancelLabel) {
    this.cancelLabel = cancelLabel;
  }

  public void setCancelColor(int cancelColor) {
    this.cancelColor = cancelColor;
  }

  public void setConfirmColor(int confirmColor) {
    this.confirmColor = confirmColor;
  }

  public void setEditTextBold(boolean bold) {
    editTextBold = bold;
  }

  public void setConfirmBold(boolean bold) {
    confirmBold = bold;
  }

  public void setReserved(int reserved) {
  }

  /**
   * Only type 1 makes the confirm button act; with the default 0 a confirm click reports its event
   * and leaves the dialog open.
   */
  public void setDialogType(int type) {
    dialogType = type;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tip_dialog_cancel_tv) {
      EventReporter.getInstance().reportEvent("ZD_DH_Cancel");
      if (callback != null) {
        callback.onCancel();
      }
      dismiss();

    } else if (id == R.id.tip_dialog_confirm_tv) {
      EventReporter.getInstance().reportEvent("ZD_DH_QueDing");
      // Trimming makes input of only spaces count as empty, e.g. "  " becomes "" and gets the
      // toast.
      String editValue = editText.getText().toString().trim();
      if (dialogType == 1) {
        if (editValue.length() <= 0) {
          ToastUtil.showToast("请输入名称");
          return;
        }
        if (editValue.length() > 0) {
          // The dialog closes on confirm only after a callback has received the text; with no
          // callback it stays open.
          if (callback != null) {
            callback.onConfirm(editValue);
            dismiss();
          }

        }
      }
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.edit_content_dialog);
    initViews();
  }

  public void initViews() {
    titleText = findViewById(R.id.tip_dialog_title_tv);
    editText = findViewById(R.id.tip_dialog_edit);
    cancelText = findViewById(R.id.tip_dialog_cancel_tv);
    confirmText = findViewById(R.id.tip_dialog_confirm_tv);

    if (title != null) {
      titleText.setText(title);
    }
    if (hint != null) {
      editText.setHint(hint);
    }
    // Reloads imei from storage, replacing any value passed to setImei, and puts it into the
    // field.
    imei = PreferenceStore.getString("input_imei", "");
    if (imei != null) {
      editText.setText(imei);
    }

    editText.addTextChangedListener( new TextWatcher(){

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after){
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,int count){

      }

      @Override
      public void afterTextChanged(Editable s){
      }
    } );
    cancelText.setOnClickListener(this);
    confirmText.setOnClickListener(this);
    if (!TextUtils.isEmpty(confirmLabel)) {
      confirmText.setText(confirmLabel);
    }
    if (!TextUtils.isEmpty(cancelLabel)) {
      cancelText.setText(cancelLabel);
    }
    // Colors and bold styling are applied once per onCreate, so setter calls made while the dialog
    // is already shown do not change it.
    if (cancelColor != -1) {
      cancelText.setTextColor(context.getColor(cancelColor));
    }
    if (confirmColor != -1) {
      confirmText.setTextColor(context.getColor(confirmColor));
    }
    if (editTextBold) {
      editText.getPaint().setFakeBoldText(true);
    }
    if (confirmBold) {
      confirmText.getPaint().setFakeBoldText(true);
    }
  }
  /**
   * Hides the soft keyboard only when a view in the dialog has focus and is attached to a window;
   * otherwise it does nothing.
   */
  public  void hideInputMethod() {
    InputMethodManager manager =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (manager != null) {
      View focusedView = getCurrentFocus();
      if (focusedView != null && focusedView.getWindowToken() != null) {
        manager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
      }
    }
  }


  public interface EditContentCallback {
    void onConfirm(String text);

    void onCancel();
  }
}
