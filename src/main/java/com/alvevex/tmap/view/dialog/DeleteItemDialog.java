/*
 * Shows a single delete action for one message item; a tap on the delete area hands the stored
 * position and list back to DeleteItemListener and dismisses. The dialog removes nothing itself;
 * the listener decides what deleting means.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.MessageBean;

import java.util.ArrayList;

public class DeleteItemDialog extends Dialog implements View.OnClickListener {

    public Context context;

    private DeleteItemListener listener;

    /**
     * 弹窗内容视图
     */
    public LinearLayout deleteLayout;
    /**
     * The constructor replaces this empty list with the caller's list, so the callback receives
     * the caller's own instance.
     */
    private ArrayList<MessageBean.DataDTO.ContentDTO> contentItems = new ArrayList<>();
    private int position;



    /**
     * 构造方法
     *
     * @param context
     * @param themeResId
     * @param deleteItemListener
     */
    public DeleteItemDialog(Context context, int themeResId, DeleteItemListener deleteItemListener, int position, ArrayList<MessageBean.DataDTO.ContentDTO> list) {
        super(context, themeResId);
        this.context = context;
        this.position = position;
        this.contentItems = list;
        this.listener = deleteItemListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_delete);
        bindViews();
    }

    /**
     * 初始化view
     */
    private void bindViews() {
        deleteLayout = findViewById(R.id.ll_delete);
        deleteLayout.setOnClickListener(this);
    }

    /**
     * 处理弹窗中的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The listener runs before dismiss; without a listener a tap only closes the dialog.
        if (v.getId() == R.id.ll_delete) {
            if (listener != null) {
                listener.onDelete(position,contentItems);
            }
            dismiss();
        }
    }

    /**
     * 删除的回调方法
     */
    public interface DeleteItemListener {
        void onDelete(int position,ArrayList<MessageBean.DataDTO.ContentDTO> contentItems);
    }

    /**
     * Replaces the listener given to the constructor; the new one is used from the next tap on.
     */
    public void setListener(DeleteItemListener addressCollectListener) {
        this.listener = addressCollectListener;
    }
}
