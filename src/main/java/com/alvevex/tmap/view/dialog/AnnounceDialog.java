/*
 * Shows a notice dialog with a single button, whose title, content, button label, button colour,
 * content gravity and text size are set through setters. The setters only store values. onCreate
 * inflates the layout and calls initViews, which reads them once, so set them before the first
 * show. Tapping the button calls the listener's naviCallBack, if a listener was given, and then
 * dismisses.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;

/**
 * 只有一个确定按钮的 Dialog
 */
public class AnnounceDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept to resolve cancelColor as a colour resource in initViews.
     */
    public Context context;
    /**
     * May be null; onClick checks for that before calling it.
     */
    public AnnounceDialogListener listener;
    private TextView titleText;
    private TextView contentText;
    private TextView cancelText;
    private ImageView iconImage;
    private String title;
    private String content;
    private String hint;
    private String cancelLabel;
    private boolean boldContent = false;
    private boolean boldTitle = false;
    /**
     * Applied to the content text only; it defaults to left-aligned when setGravity is never
     * called.
     */
    private int gravity = Gravity.LEFT;
    /**
     * -1 keeps the layout's size. Any other value goes to TextView.setTextSize(float), which reads
     * it as scaled pixels, so 16 means 16sp.
     */
    private int textSize = -1;
    private boolean clickable = false;
    private int iconResource = -1;
    /**
     * -1 keeps the layout's colour. Any other value is treated as a colour resource id, not an
     * ARGB value, and is resolved through context.getColor.
     */
    private int cancelColor = -1;

    public AnnounceDialog(Context context , int dialogType, AnnounceDialogListener announceDialogListener) {
        super(context, dialogType);
        this.context = context;
        this.listener = announceDialogListener;
    }

    public void setGravity(int gravity){
        this.gravity = gravity;
    }
    public void setContent(String content){
        this.content =content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setCancelLabel(String cancelLabel) {
        this.cancelLabel = cancelLabel;
    }

    public void setTextSize(int dimen) {
        this.textSize = dimen;
    }

    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setIconResource(int image){
        this.iconResource = image;
    }

    public void setBoldContent(boolean highlight) {
        this.boldContent = highlight;
    }

    public void setBoldTitle(boolean boldTitle) {
        this.boldTitle = boldTitle;
    }

    public void setClickable(boolean clickable){
        this.clickable = clickable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announce_dialog);
        initViews();
    }

    /**
     * Binds the views and copies the stored settings onto them. Runs from onCreate, so setters
     * called after the first show change the fields but not what is on screen.
     */
    public void initViews() {
        titleText = findViewById(R.id.tip_dialog_title_tv);
        contentText = findViewById(R.id.tip_dialog_content_tv);
        cancelText = findViewById(R.id.tip_dialog_cancel_tv);
        iconImage = findViewById(R.id.img_delete_member);
        String title = this.title;
        if (title != null) {
            titleText.setText(title);
        }else{
            titleText.setVisibility(View.VISIBLE);
        }
        // A null content leaves whatever text the layout defines.
        String content = this.content;
        if(content!=null){
            contentText.setText(content);
        }
        // Sets the content to the normal style before the bold check below. Bold is applied as
        // fake bold on the paint, so it still works over the normal typeface.
        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        contentText.setTypeface(typeface);
        contentText.setGravity(gravity);
        cancelText.setOnClickListener(this);
        // Null and empty labels both keep the layout's button text.
        if (!TextUtils.isEmpty(cancelLabel)) {
            cancelText.setText(cancelLabel);
        }
        if(cancelColor!=-1){
            cancelText.setTextColor(context.getColor(cancelColor));
        }
        if(boldContent){
            contentText.getPaint().setFakeBoldText(true);
        }
        if(textSize!=-1){
            contentText.setTextSize(textSize);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The button notifies the listener first and dismisses afterwards, so the callback
            // runs while the dialog is still showing.
            case R.id.tip_dialog_cancel_tv:
                if(listener!=null){
                    listener.naviCallBack();
                }
                this.dismiss();
                break;
        }
    }


    /**
     * Callback for the single button; it receives no arguments.
     */
    public interface AnnounceDialogListener {
        void naviCallBack();
    }
}
