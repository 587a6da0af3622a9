/*
 * Lists group members under initial-letter headers; each row shows a display name, avatar, offline
 * label, shield icon, a tip for the member matching UserPrefs.getId() and, in delete mode, a
 * delete button. getView resolves the name through FriendDao and the member data, picks which of
 * these views to show, and binds delete taps to DeleteClickListener and shield-icon taps to
 * ShieldChangeListener, both by position. deleteMode is read on every bind, so setDeleteMode takes
 * effect on the next refresh, while setMembers changes it and refreshes at once.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<SortModel> members = null;
    /**
     * Boxed, and unboxed in getView, so it must not be set to null.
     */
    private Boolean deleteMode = false;

    private boolean hideAvatar = false;

    private DeleteClickListener listener;
    private ShieldChangeListener shieldListener;


    public void setHideAvatar(boolean hideAvatar) {
        this.hideAvatar = hideAvatar;
    }

    public void setListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    public void setShieldListener(ShieldChangeListener shieldListener) {
        this.shieldListener = shieldListener;
    }

    public void setDeleteMode(Boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public GroupMemberAdapter(Context context, List<SortModel> members, boolean deleteMode) {
        this.context = context;
        // The member list is kept by reference without a null guard; getCount needs it to be
        // non-null.
        this.members = members;
        this.deleteMode = deleteMode;
    }

    public void setMembers(List<SortModel> members, boolean deleteMode) {
        this.members = members;
        this.deleteMode = deleteMode;
        // List and mode both change before the single refresh, so rows never bind with a
        // mismatched pair.
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.members.size();
    }

    public Object getItem(int position) {
        return members.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View view, ViewGroup parent) {
        SortModel model = members.get(position);
        ViewHolder viewHolder;
        // A new row is inflated and its views cached in the tag; recycled rows skip the lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.group_member_item, null);
            viewHolder.nameText = (TextView) view.findViewById(R.id.group_info_menber_name_tv);
            viewHolder.catalogText = (TextView) view.findViewById(R.id.catalog);
            viewHolder.offlineText = (TextView) view.findViewById(R.id.group_info_menber_offline_tv);
            viewHolder.wordsIcon = (ImageView) view.findViewById(R.id.group_info_menber_words_iv);
            viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.group_info_menber_delete_iv);
            viewHolder.photoView = (CircleImageView) view.findViewById(R.id.group_info_menber_photo_iv);
            viewHolder.tipText = (TextView) view.findViewById(R.id.group_info_menber_tip_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        /**根据position获取分类的首字母的Char ascii值*/
        int section = getSectionForPosition(position);
        /**如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现*/
        if (position == getPositionForSection(section)) {
            // Example: sort letters D, D, E show a header on positions 0 and 2 only, since
            // position 1 maps back to 0; visibility is set in both branches because rows are
            // recycled.
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(model.getSortLetters());
        } else {
            viewHolder.catalogText.setVisibility(View.GONE);
        }

        final GroupMemberInfo groupMemberInfo = members.get(position).getGroupMemberInfo();

        LogManager.errorTagged("SortAdapter", "======groupMemberInfo======position=" + position + "   groupMemberInfo=" + groupMemberInfo.toString());
        //如果有备注名则使用备注名
        if (!TextUtils.isEmpty(FriendDao.getFriendDao(groupMemberInfo.getId()).getRemarkName())) {
            // A remark name stored for this member's id wins over the nickname, and the getTmapId
            // value is the last fallback when the nickname is null or empty.
            viewHolder.nameText.setText(FriendDao.getFriendDao(groupMemberInfo.getId()).getRemarkName());
        } else if (groupMemberInfo.getNickname() != null && !"".equalsIgnoreCase(groupMemberInfo.getNickname())) {
            viewHolder.nameText.setText(groupMemberInfo.getNickname());
        } else {
            viewHolder.nameText.setText(groupMemberInfo.getTmapId());
        }

        // In delete mode the delete button is shown and bound to this row's position.
        if (deleteMode) {
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            viewHolder.deleteIcon.setOnClickListener(new DeleteButtonClickListener(position));
        } else {
            viewHolder.deleteIcon.setVisibility(View.GONE);
            // The tip shows only on the row whose getTmapId matches UserPrefs.getId(), ignoring
            // case; INVISIBLE keeps the icon's space on that row while GONE collapses it
            // elsewhere.
            if (UserPrefs.getId().equalsIgnoreCase(groupMemberInfo.getTmapId())) {
                viewHolder.tipText.setVisibility(View.VISIBLE);
                viewHolder.wordsIcon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tipText.setVisibility(View.GONE);
                viewHolder.wordsIcon.setVisibility(View.GONE);
            }

        }

        if (groupMemberInfo.isOffline()) {
            // The offline label is shown for offline members except the one matching
            // UserPrefs.getId().
            if (groupMemberInfo.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                viewHolder.offlineText.setVisibility(View.GONE);
            } else {
                viewHolder.offlineText.setVisibility(View.VISIBLE);
            }

        } else {
            viewHolder.offlineText.setVisibility(View.GONE);
        }

        if (groupMemberInfo.isShielded()) {
            // The icon's background mirrors the member's current shield flag at bind time.
            viewHolder.wordsIcon.setBackground(context.getResources().getDrawable(R.drawable.forbidden_words));
        } else {
            viewHolder.wordsIcon.setBackground(context.getResources().getDrawable(R.drawable.unforbidden_words));
        }

        final ImageView wordsView = viewHolder.wordsIcon;
        viewHolder.wordsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads isShielded at tap time, swaps the icon and reports the opposite value,
                // e.g. a shielded member yields onShieldChanged(position, false); groupMemberInfo
                // itself is not modified here.
                if (groupMemberInfo.isShielded()) {
                    wordsView.setBackground(context.getResources().getDrawable(R.drawable.unforbidden_words));
                    if (shieldListener != null)
                        shieldListener.onShieldChanged(position, false);
                } else {
                    wordsView.setBackground(context.getResources().getDrawable(R.drawable.forbidden_words));
                    if (shieldListener != null)
                        shieldListener.onShieldChanged(position, true);
                }
            }
        });

        // When hideAvatar is true, no avatar load is started.
        if (!hideAvatar) {
            GlideUtils.loadMemberPhoto(context, groupMemberInfo.getAvatar(), viewHolder.photoView);
        }
        return view;

    }

    public int getSectionForPosition(int position) {
        // Character code of the first sort letter, e.g. 68 for "D"; an empty sort string makes
        // charAt throw.
        return members.get(position).getSortLetters().charAt(0);
    }

    public int getPositionForSection(int section) {
        // First index whose uppercased first sort letter has this code, or -1; the linear scan
        // runs once per getView.
        for (int i = 0; i < getCount(); i++) {
            if (members.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**获得首字母，非英文字母时返回#*/
    private String getSectionLetter(String text) {
        // Example: " Amy" gives "A" and "_x" gives "#"; text that is blank after trimming makes
        // substring throw.
        text = text.trim();
        String letter = text.substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (letter.matches("[A-Z]")) {
        } else {
            letter = "#";
        }
        return letter;
    }

    static final class ViewHolder {
        TextView catalogText;
        TextView nameText;
        TextView offlineText;
        ImageView wordsIcon;
        ImageView deleteIcon;
        CircleImageView photoView;
        TextView tipText;
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    public interface DeleteClickListener {
        void onDeleteClicked(int position);
    }

    public interface ShieldChangeListener {
        void onShieldChanged(int position, boolean shield);
    }


    private class DeleteButtonClickListener implements View.OnClickListener {
        /**
         * Index bound when the row was drawn, passed unchanged to onDeleteClicked.
         */
        private int position;

        public DeleteButtonClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onDeleteClicked(position);
            }

        }
    }
}
