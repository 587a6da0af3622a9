/*
 * Shows a form for editing a saved address's name and notes and hands the edited AddressInfoBean
 * back through AddressEditListener. The four-argument constructor supplies the address and the
 * listener. onCreate inflates the layout, and initViews fills both fields from the address and
 * wires the cancel and confirm views to onClick. Confirm refuses a name that is empty after
 * trimming by showing a toast. Otherwise it writes the trimmed texts back into the same address
 * object before calling onConfirmed, so the caller sees the change on its own instance. Cancel
 * reports an event, calls onCancelled and dismisses.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.AddressInfoBean;
import com.alvevex.tmap.utils.EventReporter;

public class AddressEditDialog extends Dialog implements View.OnClickListener {


    public Context context;
    private TextView titleView;
    private EditText nameEdit;
    private EditText notesEdit;
    private TextView cancelView;
    private TextView confirmView;
    private String titleText;
    private String leftText;
    private String hintText;
    private String rightText;
    private String contentText;
    private boolean nameEditable = false;
    private boolean notesEditable = false;
    private int maxLength = -1;
    public AddressEditListener listener;
    private int inputType = -1;
    /**
     * Edited in place on confirm. initViews and fillAddress read it, so it must be non-null before
     * the dialog is created.
     */
    AddressInfoBean address;

    public AddressEditDialog(Context context) {
        super(context);
    }

    public AddressEditDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AddressEditDialog(Context context, int themeResId, AddressInfoBean address, AddressEditListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.address = address;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setNameEditable(boolean nameEditable) {
        this.nameEditable = nameEditable;
    }

    public void setNotesEditable(boolean notesEditable) {
        this.notesEditable = notesEditable;
    }

    /**
     * Replaces the address and refreshes both fields. nameEdit and notesEdit only exist after
     * onCreate has run initViews, so call this only once the dialog has been created.
     */
    public void fillAddress(AddressInfoBean address) {
        this.address = address;
        nameEdit.setText("" + address.getLocationName());
        notesEdit.setText("" + address.getNotes());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tip_dialog_cancel_tv) {
            EventReporter.getInstance();
            EventReporter.reportEvent("ZD_DH_Cancel");
            if (listener != null) {
                listener.onCancelled();
            }
            dismiss();
        } else if (id == R.id.tip_dialog_confirm_tv) {
            // The name is checked after trimming, so a name of only spaces counts as empty. The
            // toast asks for a name, the dialog stays open, and no event is reported.
            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                Toast.makeText(context, "请输入名称", Toast.LENGTH_LONG).show();
                return;
            }
            EventReporter.getInstance();
            EventReporter.reportEvent("ZD_DH_QueDing");
            // Without a listener the address is left untouched and the dialog just closes. With
            // one, the trimmed name and notes overwrite the bean's fields before the bean is
            // handed over.
            if (listener != null) {
                address.setLocationName(nameEdit.getText().toString().trim());
                address.setNotes(notesEdit.getText().toString().trim());
                listener.onConfirmed(address);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address_dialog);
        initViews();
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.tip_dialog_title_tv);
        nameEdit = (EditText) findViewById(R.id.tip_dialog_edit);
        notesEdit = (EditText) findViewById(R.id.bz_dialog_edit);
        cancelView = (TextView) findViewById(R.id.tip_dialog_cancel_tv);
        confirmView = (TextView) findViewById(R.id.tip_dialog_confirm_tv);

        nameEdit.setText("" + address.getLocationName());
        notesEdit.setText("" + address.getNotes());

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Asks the input method service to hide the soft keyboard for whichever view in this
        // dialog has focus. If nothing is focused, or the focused view has no window token,
        // nothing happens.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            View view = getCurrentFocus();
            if (null != view && null != view.getWindowToken()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void onSelectionChanged(int start) {

    }

    public interface AddressEditListener {

        void onCancelled();

        void onConfirmed(AddressInfoBean addressInfo);
    }
}
