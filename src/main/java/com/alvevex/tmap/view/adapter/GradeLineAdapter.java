/*
 * Shows a fixed strip of three rows that alternate between two line layouts, with nothing bound
 * into them. getItemViewType sends even positions to type 0 and odd positions to type 1, so rows 0
 * and 2 use item_grade_line and row 1 uses item_grade_line2.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;

public class GradeLineAdapter extends RecyclerView.Adapter {
    private Context context;

    public GradeLineAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
       switch (viewType) {
           case 0:
               // Inflated without a parent, so the root layout parameters from the XML are not
               // resolved against the RecyclerView.
               view = LayoutInflater.from(context).inflate(R.layout.item_grade_line, null);
               return new LineHolder(view);
           case 1:
               view = LayoutInflater.from(context).inflate(R.layout.item_grade_line2, null);
               return new Line2Holder(view);
       }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 2 gives 2 % 2 == 0 and type 0, and position 1 gives type 1, which
        // selects Line2Holder in onCreateViewHolder.
        if (position % 2 == 0)
            return 0;
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is fixed at three, whatever the context holds.
        return 3;
    }

    class LineHolder extends RecyclerView.ViewHolder{

        ImageView image;

        public LineHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class Line2Holder extends RecyclerView.ViewHolder{

        ImageView image;

        public Line2Holder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
