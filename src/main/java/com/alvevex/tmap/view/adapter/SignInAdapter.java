/*
 * Draws a row of sign-in day cells that uses only the size of the given list, never its strings.
 * The first cell hides its points text and uses the login_ok background. Every other cell shows
 * the text and its original background. The connecting line after a cell is hidden only on the
 * last one.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;

import java.util.List;

public class SignInAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> signDays;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SignInAdapter(Context context,List<String> signDays) {
        this.context = context;
        this.signDays = signDays;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_sign_in,parent,false);

        return new MyViewHolder(view);
    }

    public void bindHolder(MyViewHolder viewHolder, int position) {
        // Both branches set visibility and background, because recycled holders may have been
        // bound at position 0 before.
        if(position==0){
            viewHolder.integralText.setVisibility(View.GONE);
            viewHolder.integralLayout.setBackground(context.getDrawable(R.drawable.login_ok));
        }else{
            viewHolder.integralText.setVisibility(View.VISIBLE);
            // This restores the background saved when the holder was created, which removes
            // login_ok from a holder reused away from position 0.
            viewHolder.integralLayout.setBackground(viewHolder.defaultBackground);
        }

        // The line after the last cell is hidden. For example, with 7 days, position 6 gives 7 ==
        // 7 and its line is hidden, while position 5 keeps its line.
        if(signDays.size()==position+1){
            viewHolder.lineView.setVisibility(View.GONE);
        }else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindHolder's size check is never reached with a null
        // list.
        return signDays==null?0:signDays.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView integralText,timeText,lineView;
        RelativeLayout integralLayout;
        Drawable defaultBackground;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            integralText = itemView.findViewById(R.id.tv_integral);
            timeText = itemView.findViewById(R.id.tv_time);
            lineView = itemView.findViewById(R.id.tv_line);
            integralLayout = itemView.findViewById(R.id.rl_integral);
            // Saved before any bind changes it, so this is the background from the layout file.
            defaultBackground = integralLayout.getBackground();
        }
    }

}
