/*
 * Lists recent calls. Each row shows the contact's name, or the number when the name is empty,
 * plus the call time and an icon that is shown only for calls whose type is 2. A tap on a row
 * passes that call's number to the OnCallClickListener registered through setOnCallClickListener.
 * RecyclerView reaches inflateViewHolder, which inflates adapter_recent_calls, and bindItem
 * through its create and bind callbacks.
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

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.RecentCallsBean;

import java.util.List;

public class RecentCallsAdapter extends RecyclerView.Adapter<RecentCallsAdapter.MyViewHolder> {
    private List<RecentCallsBean> calls;
    private Context context;

    public RecentCallsAdapter(Context context, List<RecentCallsBean> calls) {
        this.context = context;
        this.calls = calls;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MyViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_recent_calls, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(MyViewHolder holder, int position) {
        RecentCallsBean call = calls.get(position);
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to the
        // number.
        if (!TextUtils.isEmpty(call.getName())) {
            holder.nameText.setText(call.getName());
        } else {
            holder.nameText.setText(call.getNumber());
        }
        holder.timeText.setText(call.getTime());
        // Both branches set visibility because holders are recycled; any type other than 2 hides
        // the icon.
        if (call.getType() == 2) {
            holder.callIcon.setVisibility(View.VISIBLE);
        } else {
            holder.callIcon.setVisibility(View.GONE);
        }
        // The listener field is read when the row is clicked, so setOnCallClickListener must be
        // called before the first tap.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(call.getNumber());
            }
        });
    }

    @Override
    public int getItemCount() {
        return calls == null ? 0 : calls.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView nameText;
        TextView timeText;
        ImageView callIcon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_main);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            callIcon = itemView.findViewById(R.id.iv_huchu);
        }
    }

    private OnCallClickListener listener;

    public interface OnCallClickListener {
        void onClick(String number);
    }

    public void setOnCallClickListener(OnCallClickListener listener) {
        this.listener = listener;
    }
}
