/*
 * Shows search-suggestion keywords from a list of QueryResult and reports a tapped row's position
 * to a listener. Taps are limited to one per second across all rows through a single shared
 * lastClickTime. Only the keyword text is bound into each row.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.model.word.QueryResult;
import com.alvevex.tmap.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterSuggestWord extends RecyclerView.Adapter {
    /**
     * Replaced by the constructor argument; the adapter keeps the caller's list object rather than
     * a copy.
     */
    private List<QueryResult> suggestions = new ArrayList<>();
    private Context context;
    private long lastClickTime;
    /**
     * Minimum gap in milliseconds between two accepted taps on any rows.
     */
    private int clickInterval = 1000;
    public interface OnSuggestItemClickListener {
        void onSuggestItemClick(int pos);
    }
    /**
     * Null until setOnSuggestItemClickListener is called.
     */
    private OnSuggestItemClickListener listener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestViewHolder svHolder = (SuggestViewHolder) holder;
        bindSuggestItem(svHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSuggestViewHolder(parent, viewType);
    }

    public RecyclerAdapterSuggestWord(List<QueryResult> sug, Context context){
        this.suggestions = sug;
        this.context = context;
    }
    public SuggestViewHolder createSuggestViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_suggestword_item, parent, false);
        return  new SuggestViewHolder(view);
    }

    public void setOnSuggestItemClickListener(OnSuggestItemClickListener listener) {
        this.listener = listener;
    }

    public  List<QueryResult> getSuggestions() {
        return suggestions;
    }

    @Override
    public int getItemCount() {
        // getSuggestions returns this same list, so the caller changes it in place and then
        // notifies the adapter.
        return suggestions.size();
    }

    public void bindSuggestItem(SuggestViewHolder holder, int position) {
        // Only the keyword is written; the portrait and description views keep their inflated
        // content.
        holder.titleView.setText(suggestions.get(position).getKeyword());
    }
    class SuggestViewHolder extends RecyclerView.ViewHolder{
        ImageView portrait;
        TextView titleView;
        TextView descView;
        public SuggestViewHolder(View view) {
            super(view);
            portrait = view.findViewById(R.id.iv_suggest_portrait);
            titleView = view.findViewById(R.id.tv_suggest_title);
            descView = view.findViewById(R.id.tv_suggest_desc);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore repeated clicks within the click interval
                    long cuTime = System.currentTimeMillis();
                    // Example: if the last accepted tap was at 5000 ms, a tap at 5400 is dropped
                    // and a tap at 6000 is accepted.
                    if (cuTime - lastClickTime < clickInterval) {
                        return;
                    }
                    lastClickTime = cuTime;

                    // lastClickTime is already updated when no listener is set, so that tap still
                    // starts a new one-second window.
                    if (listener != null) {
                        // The listener receives getAdapterPosition() as it is, so it must handle
                        // NO_POSITION (-1) for a row pending removal.
                        listener.onSuggestItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
