/*
 * Lays out home function entries as icon and label tiles. A tap passes the entry's type code to
 * the listener given to the constructor, so the receiver dispatches on that type rather than on
 * row position. The function list and the listener are fixed at construction, and this adapter
 * offers no setters to replace them.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.HomeFunctionBean;

import java.util.List;

public class HomeFunctionAdapter extends RecyclerView.Adapter<HomeFunctionAdapter.ViewHolder> {

    private Context context;
    private List<HomeFunctionBean> functions;

    private OnFunctionClickListener listener;

    public HomeFunctionAdapter(Context context,List<HomeFunctionBean> fun,OnFunctionClickListener listener){
        this.context = context;
        this.functions = fun;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_home_function, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final ViewHolder holder, final int position){

        // Declared final so the click listener can capture this entry and read its type.
        final HomeFunctionBean function = functions.get(position);
        // getDrawable supplies a drawable resource id, which is set directly as the image.
        holder.icon.setImageResource(function.getDrawable());
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.label.setText(""+function.getName());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Sends the type code of the entry bound to this holder, not the holder's
                    // position.
                    listener.onFunctionClick(function.getType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return functions == null ? 0 : functions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout root;
        ImageView icon;
        TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.ll_main);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            label = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }

    public interface OnFunctionClickListener{
        void onFunctionClick(int type);
    }
}
