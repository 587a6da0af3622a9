/*
 * A configurable confirm/cancel dialog. Callers set title, content, button texts, colours, sizes,
 * bold flags and the delete icon through setters, and bindViews applies them when onCreate runs.
 * Because these values are read only in onCreate, which runs once when the dialog is first
 * created, the setters must be called before the first show to take effect. Each button calls the
 * optional listener and then dismisses.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;

public class TipDialog2 extends Dialog implements View.OnClickListener
{
    private String title;
    private String content;
    /**
     * -1 means unset for this and the other int options, leaving the layout's own value in place.
     */
    private int titleGravity = -1;
    private String confirmText;
    private String cancelText;
    private TextView cancelTv;
    private TextView confirmTv;
    private TextView titleTv;
    public Context context;
    public DialogListener listener;
    private TextView contentTv;
    private boolean contentBold = false;
    private boolean confirmBold = false;
    private int contentGravity = Gravity.CENTER;
    private int contentTextSize = -1;
    private int titleTextSize = -1;
    private ImageView deleteIcon;

    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    public void setContent(String content)
    {
        this.content = content;
    }
    public String getContent(){
        return this.content;
    }

    public void setTitleText(String title)
    {
        this.title = title;
    }

    public void setTitleGravity(int gravity)
    {
        this.titleGravity = gravity;
    }

    public void setConfirmText(String confirmText)
    {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText)
    {
        this.cancelText = cancelText;
    }

    public void setContentTextSize(int size)
    {
        this.contentTextSize = size;
    }

    public void setTitleTextSize(int size)
    {
        this.titleTextSize = size;
    }

    /**
     * Colour resource ids, resolved with context.getColor when applied.
     */
    private int cancelColor = -1;
    private int confirmColor = -1;

    public void setCancelColor(int color)
    {
        this.cancelColor = color;
    }

    public void setConfirmColor(int color)
    {
        this.confirmColor = color;
    }

    private int contentColor = -1;

    public void setContentTextColor(int color)
    {
        this.contentColor = color;
    }

    public void setContentBold(boolean contentBold)
    {
        this.contentBold = contentBold;
    }

    public void setConfirmBold(boolean confirmBold)
    {
        this.confirmBold = confirmBold;
    }

    /**
     * This flag can only make the icon visible; when it is false, the layout's own visibility
     * stands.
     */
    private boolean deleteIconVisible = false;
    public void setDeleteIconVisible(boolean visible)
    {
        this.deleteIconVisible = visible;
    }

    public interface DialogListener
    {
        void onConfirm();

        void onCancel();
    }

    /**
     * The second argument is passed to Dialog as its theme.
     */
    public TipDialog2(Context context, int titleResId, DialogListener listener)
    {
        super(context, titleResId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_shop_dialog);

        bindViews();
    }

    public void bindViews()
    {
        titleTv = (TextView) findViewById(R.id.tip_dialog_title_tv);
        contentTv = (TextView) findViewById(R.id.tip_dialog_content_tv);
        cancelTv = (TextView) findViewById(R.id.tip_dialog_cancel_tv);
        confirmTv = (TextView) findViewById(R.id.tip_dialog_confirm_tv);
        deleteIcon = (ImageView) findViewById(R.id.img_delete_member);

        // A null title hides the title view entirely, while a null content keeps whatever text the
        // layout has.
        if (title != null)
        {
            titleTv.setText(title);
        }
        else
        {
            titleTv.setVisibility(View.GONE);
        }

        if(titleGravity != -1)
        {
            if(titleTv != null)
            {
                titleTv.setGravity(titleGravity);
            }

        }

        if(content != null)
        {
            contentTv.setText(content);
        }

        // Content gravity is always applied, and defaults to centre.
        contentTv.setGravity(contentGravity);

        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

        // Empty or null button texts keep the layout's labels.
        if (!TextUtils.isEmpty(confirmText))
            confirmTv.setText(confirmText);

        if (!TextUtils.isEmpty(cancelText))
            cancelTv.setText(cancelText);

        if(cancelColor != -1)
            cancelTv.setTextColor(context.getColor(cancelColor));

        if(confirmColor != -1)
            confirmTv.setTextColor(context.getColor(confirmColor));

        if(contentColor != -1)
            contentTv.setTextColor(context.getColor(contentColor));

        if(contentBold)
            contentTv.getPaint().setFakeBoldText(true);

        // The int size goes to setTextSize, which reads it as scaled pixels.
        if(contentTextSize != -1)
            contentTv.setTextSize(contentTextSize);
        if(confirmBold)
            confirmTv.getPaint().setFakeBoldText(true);

        if(deleteIconVisible)
            deleteIcon.setVisibility(View.VISIBLE);
    }

    /**
     * The listener runs before dismiss, while the dialog is still showing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tip_dialog_cancel_tv:
                if (listener != null)
                    listener.onCancel();

                dismiss();
                break;
            case R.id.tip_dialog_confirm_tv:

                if (listener != null)
                    listener.onConfirm();

                dismiss();
                break;
        }
    }
}
