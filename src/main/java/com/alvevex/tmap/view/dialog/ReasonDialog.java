package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.MyPublicBean;

import java.util.ArrayList;

/**
 * Shows why a post was rejected (审核未通过) with a button to edit it again, on the layout of
 * TipDialog2. Setters only store values, applied when the dialog is created. The confirm button
 * hands the stored position and list back (onConfirm / onEdit); the cancel button reports onClose /
 * onCancel. The callers name the same setters in two ways, so both names are kept.
 */
public class ReasonDialog extends Dialog {

    private final ReasonListener listener;
    private String title;
    private String message;
    private int messageSize = -1;
    /**
     * A colour resource id, -1 keeps the layout's colour.
     */
    private int messageColor = -1;
    private String confirmText;
    private int position;
    private ArrayList<MyPublicBean.DataDTO.ContentDTO> contentList;

    public ReasonDialog(Context context, int themeResId, ReasonListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setContentText(String message) {
        setMessage(message);
    }

    /**
     * In sp.
     */
    public void setMessageSize(int size) {
        this.messageSize = size;
    }

    public void setContentTextSize(int size) {
        setMessageSize(size);
    }

    public void setMessageColor(int colorRes) {
        this.messageColor = colorRes;
    }

    /**
     * Takes the message colour (a colour resource id), as setMessageColor.
     */
    public void setConfirmGravity(int colorRes) {
        setMessageColor(colorRes);
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setConfirmTextAlt(String confirmText) {
        setConfirmText(confirmText);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setContentList(ArrayList<MyPublicBean.DataDTO.ContentDTO> contentList) {
        this.contentList = contentList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_shop_dialog);
        TextView titleTv = findViewById(R.id.tip_dialog_title_tv);
        TextView contentTv = findViewById(R.id.tip_dialog_content_tv);
        TextView cancelTv = findViewById(R.id.tip_dialog_cancel_tv);
        TextView confirmTv = findViewById(R.id.tip_dialog_confirm_tv);
        if (title != null) {
            titleTv.setText(title);
        }
        if (message != null) {
            contentTv.setText(message);
        }
        if (messageSize != -1) {
            contentTv.setTextSize(messageSize);
        }
        if (messageColor != -1) {
            contentTv.setTextColor(getContext().getColor(messageColor));
        }
        if (confirmText != null) {
            confirmTv.setText(confirmText);
        }
        cancelTv.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
                listener.onCancel();
            }
        });
        confirmTv.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm(position, contentList);
                listener.onEdit(position, contentList);
            }
        });
    }

    /**
     * onConfirm/onEdit both report the confirm button and onClose/onCancel both the cancel button;
     * a screen overrides the ones it listens for.
     */
    public interface ReasonListener {
        default void onConfirm(int position, ArrayList<MyPublicBean.DataDTO.ContentDTO> list) {
        }

        default void onEdit(int position, ArrayList<MyPublicBean.DataDTO.ContentDTO> list) {
        }

        default void onClose() {
        }

        default void onCancel() {
        }
    }
}
