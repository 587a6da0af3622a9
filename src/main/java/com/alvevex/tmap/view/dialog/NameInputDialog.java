/*
 * Asks for a name in an edit field prefilled with the given name. On confirm it passes the trimmed
 * text to NameInputListener.onNameConfirmed; cancel only dismisses.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvevex.tmap.R;

public class NameInputDialog extends Dialog {
    Context context;
    TextView cancelView;
    TextView confirmView;
    EditText nameEdit;
    /**
     * Initial text for the field; a null or empty name leaves the field as the layout defines it.
     */
    String name;
    NameInputListener listener;

    /**
     * Leaves context, name and listener null, so confirm only closes the dialog.
     */
    public NameInputDialog(Context context) {
        super(context);
    }

    public NameInputDialog(Context context, int themeResId, String name, NameInputListener listener) {
        super(context, themeResId);
        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fk_long_press);
        initViews();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.ev_name);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);

        if(!TextUtils.isEmpty(name)){
            nameEdit.setText("" + name);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs and before the text is read.
                // The field keeps its content after dismiss, so the value delivered is unaffected.
                // The trimmed text can be empty, because nothing checks it here.
                dismiss();
                if (listener != null) {
                    listener.onNameConfirmed(nameEdit.getText().toString().trim() + "");
                }
            }
        });
    }

    public interface NameInputListener {
        void onNameConfirmed(String name);
    }
}
