/*
 * Builds the home menu grid from IconInfo entries and picks both the icon and the tap action by
 * comparing each entry's name with six fixed label strings. A tap first checks login and starts
 * VoiceUtils.startLogin when the user is signed out. Four labels open EquityServicesActivity with
 * the label as the title extra, one opens MusicActivity, and one hands off to
 * OnMenuClickListener.onCarClick. A name outside those six gets no icon from this code and does
 * nothing when tapped.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.IconInfo;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.EquityServicesActivity;
import com.alvevex.tmap.view.activity.MusicActivity;

import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.Holder> {

    private List<IconInfo> icons;
    private Context context;

    private OnMenuClickListener listener;

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public HomeMenuAdapter(Context context,List<IconInfo> icons){
        this.context = context;
        this.icons = icons;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    public Holder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_home_menu, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final Holder holder, final int position){
        // Logs the icon address, but the icons below come from bundled drawables rather than from
        // this address.
        Log.e("HomeMenuAdapter","" + icons.get(position).getIconAddress());
        holder.label.setText(""+icons.get(position).getIconName());

        // equals is called on the name, so every entry needs a non-null name. When no label
        // matches, the ImageView is left untouched.
        if(icons.get(position).getIconName().equals("言图订餐")){
            Glide.with(context)
                    .load(R.drawable.ic_ms)
                    .into(holder.icon);
        }else if(icons.get(position).getIconName().equals("言图订房")){
            Glide.with(context)
                    .load(R.drawable.ic_jd)
                    .into(holder.icon);
        } else if(icons.get(position).getIconName().equals("言图景点")){
            Glide.with(context)
                    .load(R.drawable.ic_ly)
                    .into(holder.icon);
        } else if(icons.get(position).getIconName().equals("言图乐")){
            Glide.with(context)
                    .load(R.drawable.ic_xxyl)
                    .into(holder.icon);
        }else if(icons.get(position).getIconName().equals("言图购物")){
            Glide.with(context)
                    .load(R.drawable.ic_gw)
                    .into(holder.icon);
        }else if(icons.get(position).getIconName().equals("言图用车")){
            Glide.with(context)
                    .load(R.drawable.ic_qcfw3)
                    .into(holder.icon);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is checked when the tap happens, not at bind time, so signing in later
                // enables existing rows without a rebind.
                if (!UserPrefs.isLogin()){
                    VoiceUtils.startLogin(context);
                    return;
                }

                if (icons.get(position).getIconName().equals("言图订餐")){
                    // The title extra carries the label itself, and this is the only value that
                    // distinguishes the four EquityServicesActivity entries.
                    context.startActivity(new Intent(context, EquityServicesActivity.class).putExtra("title" , "言图订餐"));
                }else if (icons.get(position).getIconName().equals("言图订房")){
                    context.startActivity(new Intent(context, EquityServicesActivity.class).putExtra("title" , "言图订房"));
                } else if (icons.get(position).getIconName().equals("言图景点")){
                    context.startActivity(new Intent(context, EquityServicesActivity.class).putExtra("title" , "言图景点"));
                } else if (icons.get(position).getIconName().equals("言图乐")){
                    // MusicActivity is started without extras.
                    context.startActivity(new Intent(context, MusicActivity.class));
                } else if (icons.get(position).getIconName().equals("言图购物")){
                    context.startActivity(new Intent(context, EquityServicesActivity.class).putExtra("title" , "言图购物"));
                } else if (icons.get(position).getIconName().equals("言图用车")){
                    // The car entry is left to the host screen, so it has no effect while no
                    // listener is set.
                    if (listener != null){
                        listener.onCarClick();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return icons == null ? 0 : icons.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        LinearLayout root;
        ImageView icon;
        TextView label;

        public Holder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.ll_main);
            icon = (ImageView) itemView.findViewById(R.id.ic_icon);
            label = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }

    public interface OnMenuClickListener{
        void onCarClick();
    }
}
