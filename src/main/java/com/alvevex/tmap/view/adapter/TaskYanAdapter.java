/*
 * Shows a list of scored tasks in which each entry is either a head row or an ordinary task row,
 * chosen by the entry's itemType. getItemViewType maps itemType 1 to the head type and everything
 * else to the item type, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * repeats the same check to pick the holder cast. Head rows only forward taps on their image,
 * while task rows show name, score and status and forward taps on the whole row. The one listener
 * set through setListener receives both kinds of tap.
 */
package com.alvevex.tmap.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.IntegralTaskInfoVoiceBean;

import java.util.List;

public class TaskYanAdapter extends RecyclerView.Adapter {

    /**
     * These view-type codes only need to differ, because RecyclerView hands the value from
     * getItemViewType back to onCreateViewHolder.
     */
    private final int TYPE_HEAD = 1;
    private final int TYPE_ITEM = 0;

    private Context context;
    /**
     * Entries are read by position on every view-type lookup and every bind, so the list must not
     * shrink without a refresh. Only getItemCount treats null as empty.
     */
    private List<IntegralTaskInfoVoiceBean> items;

    private OnTaskYanActionListener listener;

    public TaskYanAdapter(Context context, List<IntegralTaskInfoVoiceBean> beans) {
        this.context = context;
        this.items = beans;
    }

    @Override
    public int getItemViewType(int position) {
        // Only itemType 1 makes a head row; for example, itemType 0 and itemType 2 both give
        // TYPE_ITEM.
        if (items.get(position).getItemType() == 1) {
            return TYPE_HEAD;
        } else {
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // getItemViewType returns only TYPE_HEAD or TYPE_ITEM, so one of the branches below always
        // assigns holder and null is never returned.
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_HEAD) {
            // Passing parent with false applies the parent's layout params without attaching the
            // view, because RecyclerView attaches it itself.
            holder = new TaskHeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task_yan_head, parent, false));
        } else if (viewType == TYPE_ITEM) {
            holder = new TaskViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task_yan, parent, false));
        }

        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        IntegralTaskInfoVoiceBean bean = items.get(position);

        // The type is recomputed from the same entry, so it matches the holder class created for
        // that entry and the casts below hold.
        if (getItemViewType(position) == TYPE_HEAD) {
            ((TaskHeadViewHolder) holder).headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check runs when the tap happens, so a listener set after binding
                    // still receives head taps.
                    if (listener != null) listener.onHeadClick();
                }
            });
        } else {

            TaskViewHolder vh = ((TaskViewHolder) holder);
            vh.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the adapter index at bind time with head rows included, so
                    // the receiver indexes items rather than a list of task rows alone.
                    if (listener != null) listener.onItemClick(position);
                }
            });

            // Concatenating with an empty string turns a null task name into the text "null"
            // instead of throwing.
            vh.nameView.setText("" + bean.getTaskName());
            // With an integral of 5 the score reads 分值+5分, and the finished label below uses the
            // same value, for example 已完成+5分.
            vh.scoreView.setText("分值+" + bean.getIntegral() + "分");

            // Status 1 is the only finished state, and any other value shows the go-finish view.
            // Exactly one of the two views is visible after this step, and only that one is
            // recoloured below.
            if (bean.getTaskStatus() == 1) {
                vh.successView.setText("已完成+" + bean.getIntegral() + "分");
                vh.goFinishView.setVisibility(View.GONE);
                vh.successView.setVisibility(View.VISIBLE);
            } else {
                vh.goFinishView.setText("去完成");
                vh.goFinishView.setVisibility(View.VISIBLE);
                vh.successView.setVisibility(View.GONE);
            }

            // Styling is keyed to positions 1 to 15, not to the task, and backgrounds and colours
            // repeat; for example, positions 1, 4 and 11 share one pair. This method gives
            // position 0 and anything past 15 no background or colour.
            if (position == 1) {
                vh.itemLayout.setBackgroundResource(R.mipmap.bg_equip_bind);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_9B88D6));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_9B88D6));
                }
            }
            if (position == 2) {
                vh.itemLayout.setBackgroundResource(R.mipmap.bg_yan);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_90B28D));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_90B28D));
                }
            }
            if (position == 3) {
                vh.itemLayout.setBackgroundResource(R.mipmap.bg_personal_info);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_FEA602));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_FEA602));
                }
            }

            if (position == 4) {
                vh.itemLayout.setBackgroundResource(R.mipmap.bg_equip_bind);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_9B88D6));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_9B88D6));
                }
            }

            if (position == 5) {
                vh.itemLayout.setBackgroundResource(R.mipmap.grade_xyao);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_d2ae91));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_d2ae91));
                }
            }

            if (position == 6) {
                vh.itemLayout.setBackgroundResource(R.mipmap.grade_wang);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_b17444));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_b17444));
                }
            }

            if (position == 7) {
                vh.itemLayout.setBackgroundResource(R.mipmap.bg_personal_info);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_FEA602));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_FEA602));
                }
            }
            if (position == 8) {
                vh.itemLayout.setBackgroundResource(R.mipmap.bg_yan);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_90B28D));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_90B28D));
                }
            }
            if (position == 9) {
                vh.itemLayout.setBackgroundResource(R.mipmap.bg_car_certification);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_365EAB));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_365EAB));
                }
            }

            if (position == 10) {
                vh.itemLayout.setBackgroundResource(R.mipmap.bg_real_name);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_230F60));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_230F60));
                }
            }

            if (position == 11) {
                vh.itemLayout.setBackgroundResource(R.mipmap.bg_equip_bind);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_9B88D6));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_9B88D6));
                }
            }

            if (position == 12) {
                vh.itemLayout.setBackgroundResource(R.mipmap.bg_yan);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_90B28D));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_90B28D));
                }
            }

            if (position == 13) {
                vh.itemLayout.setBackgroundResource(R.mipmap.bg_personal_info);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_FEA602));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_FEA602));
                }
            }

            if (position == 14) {
                vh.itemLayout.setBackgroundResource(R.mipmap.bg_car_certification);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_365EAB));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_365EAB));
                }
            }
            // Position 15 is the last position styled, and it repeats the background and colour of
            // position 10.
            if (position == 15) {
                vh.itemLayout.setBackgroundResource(R.mipmap.bg_real_name);
                if (bean.getTaskStatus() == 1) {
                    vh.successView.setTextColor(context.getColor(R.color.color_230F60));
                } else {
                    vh.goFinishView.setTextColor(context.getColor(R.color.color_230F60));
                }
            }


        }
    }

    @Override
    public int getItemCount() {
        // A null items list counts as no rows, so RecyclerView never asks getItemViewType about
        // it.
        return items == null ? 0 : items.size();
    }

    // 刷新
    public void refresh(int type) {
        // Redraws every row from items and re-runs the view-type check for each entry, for example
        // after task statuses change in the list.
        notifyDataSetChanged();
    }

    /**
     * In an ordinary task row, itemLayout is both the tap target and the view that receives the
     * position's background.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView scoreView;
        TextView goFinishView;
        TextView successView;
        RelativeLayout itemLayout;

        public TaskViewHolder(@NonNull View item) {
            super(item);
            nameView = item.findViewById(R.id.tv_task_name);
            scoreView = item.findViewById(R.id.tv_task_score);
            goFinishView = item.findViewById(R.id.tv_go_finish);
            successView = item.findViewById(R.id.tv_success);
            itemLayout = item.findViewById(R.id.ll_bg);
        }
    }

    /**
     * A head row exposes only its image, which is the one view that reports head taps.
     */
    class TaskHeadViewHolder extends RecyclerView.ViewHolder {

        ImageView headImage;

        public TaskHeadViewHolder(@NonNull View item) {
            super(item);
            headImage = item.findViewById(R.id.iv_head);
        }
    }


    /**
     * onItemClick receives the adapter position of the tapped task row. onHeadClick carries no
     * data, because head rows bind nothing from their entry.
     */
    public interface OnTaskYanActionListener {
        void onItemClick(int position);

        void onHeadClick();
    }

    /**
     * Replaces any earlier listener. The click handlers read this field on each tap, so the change
     * also takes effect for rows that are already bound.
     */
    public void setListener(OnTaskYanActionListener listener) {
        this.listener = listener;
    }
}
