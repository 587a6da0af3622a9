/*
 * Shows rich-text entries in a RecyclerView, with each row displaying either a text block or an
 * image, depending on the entry's type. The emptyState flag can cut the list down to its first
 * entry, and setEmptyState switches that mode and asks for a full rebind. Taps on the image go to
 * an optional OnItemClickListener, along with the bound position and the whole list.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwen.editor.RichTextBean;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this initial list with its argument, which may be null;
     * getItemCount guards for that case.
     */
    private List<RichTextBean> items = new ArrayList<>();
    private Context context;
    /**
     * Starts true, so a new adapter shows at most one row until setEmptyState(false) is called.
     */
    private boolean emptyState = true;
    public ContentAdapter(Context context, List<RichTextBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_content, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // Forces the row back to wrap-content height on every bind, so a reused row sizes to its
        // current content.
        contentViewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentViewHolder.image.setAdjustViewBounds(true);

        // Type 1 shows only the text and type 2 only the image, which Glide loads with a
        // placeholder. Any other type changes neither view.
        switch (items.get(position).getType()) {
            case 1:
                contentViewHolder.text.setVisibility(View.VISIBLE);
                contentViewHolder.image.setVisibility(View.GONE);
                contentViewHolder.text.setText(items.get(position).getContent());
                break;
            case 2:
                contentViewHolder.text.setVisibility(View.GONE);
                contentViewHolder.image.setVisibility(View.VISIBLE);
                GlideUtils.loadRoundedImageWithPlaceholder(context,items.get(position).getImg(),contentViewHolder.image,R.drawable.ic_shop_load);
                break;
        }

        // The listener field is read when the tap happens, so a listener set after binding still
        // receives clicks. The text view gets no click handler.
        contentViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v,position,items);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 5 items, emptyState true gives min(1, 5) = 1 and false gives 5. An empty list gives
        // 0 in both modes.
        if (items == null) {
            return 0;
        }else if (emptyState){
            return Math.min(1, items.size());
        }
        return items.size();
    }

    /**
     * notifyDataSetChanged makes the RecyclerView call getItemCount again and rebind every visible
     * row under the new mode.
     */
    public void setEmptyState(boolean state){
        this.emptyState = state;
        notifyDataSetChanged();
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;

        public ContentViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_pic);
            text = itemView.findViewById(R.id.tv_content);
        }

    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, List<RichTextBean> items);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
