/*
 * Shows the guide layout as a dialog that closes on a touch outside it or on a tap on the
 * rv_guide_out view; the view is looked up only after setContentView has inflated the layout that
 * holds it.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alvevex.tmap.R;

public class GuideDialog extends Dialog {
    public Context context;

    public GuideDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_dialog);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.rv_guide_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void onGuideDismissed(){

    }

}
