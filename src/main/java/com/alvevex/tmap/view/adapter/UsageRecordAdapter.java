/*
 * Lists write-off records, one row per WriteOffRecordMemberBean, showing the image loaded by
 * Glide, the name, the formatted creation time and a remaining-count line. The RecyclerView
 * callbacks forward to the public createHolder and bindHolder, which do the real work, and rows
 * take no taps.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.WriteOffRecordMemberBean;
import com.alvevex.tmap.utils.DateTimeUtil;

import java.util.List;

public class UsageRecordAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<WriteOffRecordMemberBean> recordList;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders for this adapter are made.
        bindHolder((Holder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public UsageRecordAdapter(Context context, List<WriteOffRecordMemberBean> recordList) {
        this.context = context;
        this.recordList = recordList;
    }

    /**
     * viewType is ignored; every row uses adapter_usage_record.
     */
    public Holder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_usage_record, parent, false);
        return new Holder(view);
    }

    public void bindHolder(Holder holder, int position) {
        WriteOffRecordMemberBean bean = recordList.get(position);
        Glide.with(context).load(bean.getImg()).into(holder.image);
        // Appending "" turns the name into a String whatever getName returns; a null name shows as
        // the text "null".
        holder.nameView.setText(bean.getName() + "");
        // getCreateTime is passed unchanged to DateTimeUtil.formatDateTimeMillis, which builds the
        // shown text.
        holder.timeView.setText(DateTimeUtil.formatDateTimeMillis(bean.getCreateTime()));
        // A pcs of 3 shows as "剩余次数3次".
        holder.countView.setText("剩余次数" + bean.getPcs() + "次");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindHolder is never called on it.
        return recordList == null ? 0 : recordList.size();
    }


    /**
     * Caches the four row views once per inflated layout so bindHolder sets them without searching
     * again.
     */
    public class Holder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView nameView;
        TextView timeView;
        TextView countView;


        public Holder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.shop_img);
            nameView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_sy_time);
            countView = itemView.findViewById(R.id.tv_sy_num);
        }
    }

}
