package com.alvevex.tmap.view.activity.localPicture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery folders of the album picker: cover (the folder's first media), name and count. A tap
 * selects that folder and hands its name and media to the listener.
 */
public class PictureAlbumDirectoryAdapter extends RecyclerView.Adapter<PictureAlbumDirectoryAdapter.FolderHolder> {

    private final Context context;
    private List<LocalMediaFolder> folders = new ArrayList<>();
    private AlbumSelectListener listener;

    public PictureAlbumDirectoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list shows no folders.
     */
    public void bindFolders(List<LocalMediaFolder> folders) {
        this.folders = folders == null ? new ArrayList<>() : folders;
        notifyDataSetChanged();
    }

    public void setOnAlbumSelectListener(AlbumSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.item_album_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        final LocalMediaFolder folder = folders.get(position);
        List<LocalMedia> medias = folder.getMedias();
        int count = medias == null ? 0 : medias.size();
        holder.nameView.setText(folder.getName());
        holder.countView.setText("(" + count + ")");
        holder.selectedView.setVisibility(folder.isSelected() ? View.VISIBLE : View.INVISIBLE);
        if (count > 0) {
            Glide.with(context).load(medias.get(0).getPath()).into(holder.coverView);
        } else {
            holder.coverView.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> {
            for (LocalMediaFolder other : folders) {
                other.setSelected(other == folder);
            }
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(folder.getName(), folder.getMedias());
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class FolderHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView countView;
        ImageView selectedView;

        FolderHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_folder_cover);
            nameView = itemView.findViewById(R.id.tv_folder_name);
            countView = itemView.findViewById(R.id.tv_folder_count);
            selectedView = itemView.findViewById(R.id.iv_folder_selected);
        }
    }

    public interface AlbumSelectListener {
        void onItemClick(String folderName, List<LocalMedia> images);
    }
}
