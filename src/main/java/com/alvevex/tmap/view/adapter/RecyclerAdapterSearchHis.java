/*
 * Lists search-history strings and forwards taps to a listener. A tap on the row reports
 * onSearchItemClickPoi and a tap on the close icon reports onSearchItemClickDelete, each with the
 * row's adapter position. The adapter keeps the caller's list object, so the caller edits that
 * list and notifies the adapter itself.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterSearchHis extends RecyclerView.Adapter {
    private List<String> history = new ArrayList<>();
    private Context context;
    /**
     * The row-select and delete callbacks both receive a position that has been checked against
     * NO_POSITION.
     */
    public interface OnSearchItemClickListener {
        void onSearchItemClickPoi(int pos);
        void onSearchItemClickDelete(int pos);
    }
    /**
     * Null until setOnSearchItemClickListener is called; taps made before then are ignored.
     */
    private OnSearchItemClickListener listener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder hisvHolder = (HistoryViewHolder) holder;
        bindHistoryItem(hisvHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryViewHolder(parent, viewType);
    }

    public RecyclerAdapterSearchHis(List<String> his, Context context){
        // The constructor replaces the empty initial list with the caller's list, and getHistory
        // returns that same object. Passing null would fail in getItemCount.
        this.history = his;
        this.context = context;
    }

    public  List<String> getHistory() {
        return history;
    }
    class HistoryViewHolder extends RecyclerView.ViewHolder{
        TextView historyText;
        ImageView closeButton;
        View addContainer;
        public HistoryViewHolder(View view) {
            super(view);
            historyText = view.findViewById(R.id.music_search_gistorytext);
            closeButton = view.findViewById(R.id.music_search_historyclose);
            addContainer = view.findViewById(R.id.music_lin_search_add);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row pending removal reports NO_POSITION (-1). Skipping it keeps the
                    // listener from receiving an index that does not exist.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onSearchItemClickPoi(getAdapterPosition());
                    }
                }
            });
            // The close icon has its own listener, so a tap on it reports a delete instead of a
            // row selection.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onSearchItemClickDelete(getAdapterPosition());
                    }
                }
            });
        }
    }
    public void setOnSearchItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    public HistoryViewHolder createHistoryViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the layout params of the parent
        // RecyclerView while leaving attachment to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_music_searchhistory
                , parent, false);
        return  new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    public void bindHistoryItem(HistoryViewHolder holder, int position) {
        // Only the text is bound; the close icon and container look the same on every row.
        holder.historyText.setText(history.get(position));
    }
}
