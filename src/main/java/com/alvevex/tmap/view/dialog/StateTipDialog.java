/*
 * Shows a one-button tip dialog. Its message text and optional pixel size are set before creation
 * and applied once in initViews. Tapping the OK text reports an event through EventReporter,
 * dismisses the dialog, then calls the CallbackListener passed to the constructor if it is not
 * null.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.EventReporter;

public class  StateTipDialog extends Dialog implements View.OnClickListener {

    private TextView contentText;
    private LinearLayout divider;
    private TextView okText;
    public CallbackListener listener;
    private String content;
    /**
     * Any value other than -1, including 0 or a negative size, is passed to setTextSize in pixels.
     */
    private int textSize=-1;
    public Context context;
    public StateTipDialog(Context context, int theme,CallbackListener listener) {
        super(context, theme);
        this.context = context;
        this.listener=listener;
    }
    public void setContent(String content){
        this.content=content;
    }
    /** Size of the message in pixels; -1 keeps the layout's size. */
    public void setTextSize(int textSize){
        this.textSize=textSize;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.state_tip_dialog);
        initViews();

    }

    public void initViews() {
        contentText=(TextView)findViewById(R.id.tip_dialog_content_tv);
        divider=(LinearLayout)findViewById(R.id.tip_dialog_div);
        okText=(TextView)findViewById(R.id.tip_dialog_ok_tv);
        // A null content keeps whatever text the layout defines. Calling setContent after onCreate
        // does not change the shown text.
        if(content!=null){
            contentText.setText(content);
        }
        if(textSize!=-1){
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }

        okText.setOnClickListener(this);
    }
    public void setTipType(int type){
        switch (type){
            case 0:

                break;
            case 1:

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tip_dialog_ok_tv:

                // The event is reported before dismiss and before the callback, so it is sent even
                // when no listener is set.
                EventReporter.getInstance().reportEvent("ZD_DH_Sure");
                this.dismiss();
                if(listener!=null){
                    listener.callBack();
                }

                break;
        }
    }
    public interface CallbackListener{
        void callBack();
    }
}
