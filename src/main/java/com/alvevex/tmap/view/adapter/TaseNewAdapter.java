/*
 * Binds one of three task lists into the same item layout, and listType decides which list is
 * read. The list types are new tasks, daily tasks and special tasks, as the bean types name them.
 * The constructor that is called fixes both the list and listType, and getItemCount and
 * onBindViewHolder then branch on that value. Each row's look is keyed to its position, which
 * picks a fixed background image and action-text colour. A task status of 0 shows the go-finish
 * label and any other status shows the finished label.
 */
package com.alvevex.tmap.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.TaskNewRBean;

import java.util.List;

public class TaseNewAdapter extends RecyclerView.Adapter {

    /**
     * Selects the active list: 1 reads ntaskList, 2 reads dayTaskList and 3 reads specialTaskList.
     * Any other value makes getItemCount return 0, so no row is bound.
     */
    private int listType = -1;
    private Context context;
    private OnNtaskClickListener ntaskListener;
    private OnDayTaskClickListener dayTaskListener;
    private OnSpecialTaskClickListener specialTaskListener;

    /**
     * A constructor sets only the list that matches listType, and the other two stay null.
     * getItemCount treats a null active list as empty.
     */
    private List<TaskNewRBean.DataDTO.NtaskListDTO> ntaskList;
    private List<TaskNewRBean.DataDTO.SpecialTaskListDTO> specialTaskList;
    private List<TaskNewRBean.DataDTO.DayTaskListDTO> dayTaskList;

    /**
     * Passing an int selects this overload for the new-task list. The list parameters of all three
     * constructors erase to the same List, so the type of the third parameter is what tells them
     * apart. Rows are bound from ntaskList only when the value is 1.
     */
    public TaseNewAdapter(Context context, List<TaskNewRBean.DataDTO.NtaskListDTO> ntaskList, int listType) {
        this.context = context;
        this.ntaskList = ntaskList;
        this.listType = listType;
    }

    /**
     * The Object argument must be an Integer, or the cast throws ClassCastException. An int
     * argument together with a special-task list reaches this overload through boxing, because the
     * int overload does not accept that list type. Only listType 3 lets getItemCount count this
     * list.
     */
    public TaseNewAdapter(Context context, List<TaskNewRBean.DataDTO.SpecialTaskListDTO> specialTaskList, Object i) {
        this.context = context;
        this.specialTaskList = specialTaskList;
        this.listType = (Integer) i;
    }

    /**
     * The string must hold a plain integer such as "2", or Integer.parseInt throws
     * NumberFormatException. A null string also throws it.
     */
    public TaseNewAdapter(Context context, List<TaskNewRBean.DataDTO.DayTaskListDTO> dayTaskList, String i) {
        this.context = context;
        this.dayTaskList = dayTaskList;
        this.listType = Integer.parseInt(i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every list type shares one layout, so viewType is not read. Each holder is therefore a
        // TaseNewViewHolder, which the casts in onBindViewHolder rely on.
        View child = LayoutInflater.from(this.context).inflate(R.layout.item_task_new, null);
        return new TaseNewViewHolder(child);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // For listType 1, position indexes ntaskList directly, so the list must still hold at
        // least getItemCount() entries at bind time.
        if (listType == 1) {
            TaseNewViewHolder vh = ((TaseNewViewHolder) holder);

            vh.nameView.setText(ntaskList.get(position).getTaskName());
            vh.scoreView.setText(ntaskList.get(position).getDescInfo());

            // Status 0 is the only open state. Any other value disables the action view, and a
            // disabled view does not deliver taps to the click listener set further down.
            if (ntaskList.get(position).getTaskStatus() == 0) {
                vh.actionView.setText("去完成");
                vh.actionView.setClickable(true);
                vh.actionView.setEnabled(true);
            } else {
                vh.actionView.setText("已完成");
                vh.actionView.setClickable(false);
                vh.actionView.setEnabled(false);
            }

            // Positions 0 to 5 each pick a background and an action colour, and 0 and 5 share the
            // same pair. This branch does not style positions past 5.
            if (position == 0) {
                vh.background.setBackgroundResource(R.mipmap.bg_equip_bind);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_tong_start));
            }

            if (position == 1) {
                vh.background.setBackgroundResource(R.mipmap.bg_yan);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_tong_end));
            }

            if (position == 2) {
                vh.background.setBackgroundResource(R.mipmap.bg_personal_info);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_horline));
            }
            if (position == 3) {
                vh.background.setBackgroundResource(R.mipmap.bg_car_certification);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_bo));
            }

            if (position == 4) {
                vh.background.setBackgroundResource(R.mipmap.bg_real_name);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_zuan));
            }

            if (position == 5) {
                vh.background.setBackgroundResource(R.mipmap.bg_equip_bind);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_tong_start));
            }
        } else if (listType == 2) {
            //每日任务
            TaseNewViewHolder vh = ((TaseNewViewHolder) holder);
            vh.nameView.setText(dayTaskList.get(position).getTaskName());
            vh.scoreView.setText(dayTaskList.get(position).getDescInfo());

            // Daily and special rows clear the score view's background, while new-task rows keep
            // the background the layout gives it.
            vh.scoreView.setBackground(null);

            // Both branches keep the action view clickable and enabled, so a finished daily task
            // still sends taps to dayTaskListener; only the label changes.
            if (dayTaskList.get(position).getTaskStatus() == 0) {
                vh.actionView.setText("去完成");
                vh.actionView.setClickable(true);
                vh.actionView.setEnabled(true);
            } else {
                vh.actionView.setText("已完成");
                vh.actionView.setClickable(true);
                vh.actionView.setEnabled(true);
            }

            // Positions 0 to 10 each get their own background and colour, and indices 0 to 2 match
            // the new-task list. This branch does not style rows past 10.
            if (position == 0) {
                vh.background.setBackgroundResource(R.mipmap.bg_equip_bind);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_tong_start));
            }

            if (position == 1) {
                vh.background.setBackgroundResource(R.mipmap.bg_yan);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_tong_end));
            }

            if (position == 2) {
                vh.background.setBackgroundResource(R.mipmap.bg_personal_info);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_horline));
            }

            if (position == 3) {
                vh.background.setBackgroundResource(R.mipmap.bg_share);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_invite));
            }

            if (position == 4) {
                vh.background.setBackgroundResource(R.mipmap.bg_dynamic);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_365EAB));
            }

            if (position == 5) {
                vh.background.setBackgroundResource(R.mipmap.bg_real_name);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_230F60));
            }

            if (position == 6) {
                vh.background.setBackgroundResource(R.mipmap.bg_share_activiey);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_315175));
            }

            if (position == 7) {
                vh.background.setBackgroundResource(R.mipmap.bg_dynamic_zan);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_265c68));
            }

            if (position == 8) {
                vh.background.setBackgroundResource(R.mipmap.bg_dynamic_comment);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_BB393D));
            }

            if (position == 9) {
                vh.background.setBackgroundResource(R.mipmap.bg_activity_baoming);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_E2962D));
            }

            if (position == 10) {
                vh.background.setBackgroundResource(R.mipmap.bg_activity_yzhd);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_E86C47));
            }
        } else {
            // This branch is reached for any listType other than 1 or 2. getItemCount is 0 unless
            // listType is 3, so rows are only bound here from specialTaskList.
            TaseNewViewHolder vh = ((TaseNewViewHolder) holder);
            vh.nameView.setText(specialTaskList.get(position).getTaskName());
            vh.scoreView.setText(specialTaskList.get(position).getDescInfo());
            vh.scoreView.setBackground(null);

            if (specialTaskList.get(position).getTaskStatus() == 0) {
                vh.actionView.setText("去完成");
                vh.actionView.setClickable(true);
                vh.actionView.setEnabled(true);
            } else {
                vh.actionView.setText("已完成");
                vh.actionView.setClickable(false);
                vh.actionView.setEnabled(false);
            }

            // Only the first two special rows are styled: position 0 gets the invite background
            // and colour, and position 1 gets the money background and its colour.
            if (position == 0) {
                vh.background.setBackgroundResource(R.mipmap.invite_friend_bg);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_invite));
            }

            if (position == 1) {
                vh.background.setBackgroundResource(R.mipmap.money_bg);
                vh.actionView.setTextColor(context.getResources().getColor(R.color.color_consume));
            }

        }

        // setOnClickListener replaces any earlier listener on the view. If more than one of these
        // three listeners is registered, the later block's handler is the one attached. Each
        // handler forwards a tap only when listType matches its own list, so only the listener for
        // this adapter's list should be registered.
        if (ntaskListener != null) {
            ((TaseNewViewHolder) holder).actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives the position captured at bind time and the whole list,
                    // and the receiver looks up the item itself.
                    if (listType == 1)
                        ntaskListener.onItemClick(v, position, ntaskList);
                }
            });
        }

        if (dayTaskListener != null) {
            ((TaseNewViewHolder) holder).actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listType == 2)
                        dayTaskListener.onItemClick(v, position, dayTaskList);
                }
            });
        }

        if (specialTaskListener != null) {
            ((TaseNewViewHolder) holder).actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listType == 3)
                        specialTaskListener.onItemClick(v, position, specialTaskList);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Only the active list is counted. For example, listType 2 with a ten-item dayTaskList
        // gives 10 whatever the other lists hold.
        if (listType == 1) {
            return ntaskList != null ? ntaskList.size() : 0;
        } else if (listType == 2) {
            return dayTaskList != null ? dayTaskList.size() : 0;
        } else if (listType == 3) {
            return specialTaskList != null ? specialTaskList.size() : 0;
        } else {
            return 0;
        }
    }

    /**
     * Caches the item layout's four views once per holder, so a bind does not look them up again.
     */
    class TaseNewViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView scoreView;
        TextView actionView;
        LinearLayout background;

        public TaseNewViewHolder(View item) {
            super(item);
            nameView = item.findViewById(R.id.tv_task_name);
            scoreView = item.findViewById(R.id.tv_task_score);
            actionView = item.findViewById(R.id.tv_go_finish);
            background = item.findViewById(R.id.ll_bg);
        }
    }

    /**
     * Each list type has its own listener contract, and each receives the tapped action view, the
     * bind-time position and the list that position indexes.
     */
    public interface OnNtaskClickListener {
        void onItemClick(View v, int position, List<TaskNewRBean.DataDTO.NtaskListDTO> list);
    }

    public interface OnDayTaskClickListener {
        void onItemClick(View v, int position, List<TaskNewRBean.DataDTO.DayTaskListDTO> list);
    }

    public interface OnSpecialTaskClickListener {
        void onItemClick(View v, int position, List<TaskNewRBean.DataDTO.SpecialTaskListDTO> list);
    }

    // 刷新
    public void refresh(int type) {
        // Redraws every row from the lists already held, and the list type stays as the
        // constructor set it.
        notifyDataSetChanged();
    }

    /**
     * Rows bound before a setter call keep their earlier click handler until they are bound again.
     */
    public void setNtaskListener(OnNtaskClickListener ntaskListener) {
        this.ntaskListener = ntaskListener;
    }

    public void setDayTaskListener(OnDayTaskClickListener dayTaskListener) {
        this.dayTaskListener = dayTaskListener;
    }

    public void setSpecialTaskListener(OnSpecialTaskClickListener specialTaskListener) {
        this.specialTaskListener = specialTaskListener;
    }
}
