/*
 * Shows memo records with their content, formatted creation time and an optional image. Taps on
 * the image area and on the success text are passed, with the row position, to the listener given
 * to the constructor. One RequestOptions instance is built up front and shared by every image
 * load.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.NaviLauncher;
import com.youth.banner.RecordContentBean;

import java.util.List;

public class MemorandumAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RecordContentBean> records;
    /**
     * Built once in the constructor and reused for each load: center crop, a color placeholder,
     * and disk caching of both source and transformed images.
     */
    private RequestOptions requestOptions;
    private OnMemorandumActionListener listener;
    public MemorandumAdapter(Context context, List<RecordContentBean> recordContent, OnMemorandumActionListener listener) {
        this.context = context;
        this.records = recordContent;
        this.listener = listener;
        requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.color_f6)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_memoradnum_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Content is concatenated with an empty string, so a null content shows as "null".
        RecordContentBean recordContentBean = records.get(position);
        ((ViewHolder)holder).contentText.setText(recordContentBean.getContent()+"");
        // A zero or negative create_time gives an empty time. The explicit empty text clears
        // whatever a recycled holder showed before.
        if(recordContentBean.getCreate_time()>0){
            ((ViewHolder)holder).timeText.setText(NaviLauncher.formatDateTime(recordContentBean.getCreate_time()));
        }else {
            ((ViewHolder)holder).timeText.setText("");
        }
        // The image container is shown only when there is an image URL; otherwise it is hidden,
        // which also resets a recycled holder that showed an image.
        if(!TextUtils.isEmpty(recordContentBean.getImage())){
            Glide.with(this.context).load(recordContentBean.getImage()).apply(requestOptions).into(((ViewHolder) holder).imageView);
            ((ViewHolder) holder).imageContainer.setVisibility(View.VISIBLE);

        }else {
            ((ViewHolder) holder).imageContainer.setVisibility(View.GONE);

        }
        ((ViewHolder)holder).imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onImageClicked(position);
                }
            }
        });
        ((ViewHolder)holder).successText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onSuccessClicked(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    /**
     * Both callbacks receive the adapter position of the tapped row; the listener may be null, and
     * taps are then ignored.
     */
    public interface OnMemorandumActionListener {
        void onImageClicked(int pos);
        void onSuccessClicked(int pos);
    }
    /**
     * Non-static inner class; it only looks up the five row views once so onBindViewHolder can
     * reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView timeText;
        ImageView imageView;
        TextView successText;
        RelativeLayout imageContainer;
        public ViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
            timeText = itemView.findViewById(R.id.tv_time);
            imageView = itemView.findViewById(R.id.iv_image);
            imageContainer = itemView.findViewById(R.id.rl_img);
            successText = itemView.findViewById(R.id.tv_success);

        }
    }
}
