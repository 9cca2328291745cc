/*
 * Shows Element task notifications as cards. Each card carries the month and day cut from
 * beginTime, the office, the title, the description, and a read or unread mark. Tapping a card
 * opens TaskDetailActivity with the task's master id, type, office name and state. refreshData
 * swaps in a new list, while addData appends to the list currently held. Both redraw every row
 * through notifyDataSetChanged.
 */
package com.vallavan.rdskj.ui.new_shop_task.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallavan.rdskj.R;
import com.vallavan.rdskj.ui.new_shop_task.act.TaskDetailActivity;
import com.vallavan.rdskj.ui.new_shop_task.entity.Element;

import java.util.List;

public class NotifactionAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds the caller's list itself, so addData also grows the list the caller owns.
     */
    private List<Element> dataList;

    public NotifactionAdapter(Context context, List<Element> element) {
        this.context = context;
        this.dataList = element;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotifactionHolder(View.inflate(context, R.layout.item_notifaction, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotifactionHolder myViewHolder = (NotifactionHolder) holder;
        Element element = dataList.get(position);

        String beginTime = element.getBeginTime();
        // beginTime must be at least 10 characters long, or substring throws. Characters 5–6
        // become the month and 8–9 the day, so a "yyyy-MM-dd" layout yields "MM" and "dd" with
        // leading zeros kept, and "05" shows as "05月".
        String month = beginTime.substring(5, 7);
        String day = beginTime.substring(8, 10);
        // Only the first row shows view_isshow. The else branch is needed because recycled holders
        // keep the visibility from their last bind.
        if (position == 0) {
            myViewHolder.view_isshow.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.view_isshow.setVisibility(View.GONE);
        }
        myViewHolder.tv_month.setText(month + "月");
        myViewHolder.tv_day.setText(day);
        myViewHolder.branch_name.setText(element.getOfficeName());
        myViewHolder.tv_title.setText(element.getTitle());
        myViewHolder.tv_content.setText(element.getTaskDescription());
        // State 0 shows "unread" in red, and any other value shows "read" in gray.
        myViewHolder.tv_status.setText(element.getState() == 0 ? "未读" : "已读");
        myViewHolder.tv_status.setTextColor(context.getColor(element.getState() == 0 ? R.color.red : R.color.gray));


        myViewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same state value that the card displays.
                context.startActivity(new Intent(context, TaskDetailActivity.class).putExtra("taskMasterId", element.getTaskMasterId()).putExtra("taskType", element.getTaskType()).putExtra("officeName", element.getOfficeName()).putExtra("state", element.getState()));

            }
        });

    }

    @Override
    public int getItemCount() {
        if (dataList.size() == 0) {
            return 0;
        }
        return dataList.size();
    }

    public void refreshData(List<Element> element) {
        this.dataList = element;
        notifyDataSetChanged();
    }

    public void addData(List<Element> element) {
        // Appends to whichever list was last given to the constructor or to refreshData.
        dataList.addAll(element);
        notifyDataSetChanged();
    }

    class NotifactionHolder extends RecyclerView.ViewHolder {
        View view_isshow;
        RelativeLayout rl_content;
        TextView tv_month, tv_day, tv_title, tv_content, tv_status, branch_name;

        public NotifactionHolder(View view) {
            super(view);
            view_isshow = view.findViewById(R.id.view_isshow);
            // Some ids come from the com.lbyang.android R class and the rest from the app's own R.
            rl_content = (RelativeLayout) view.findViewById(com.lbyang.android.R.id.rl_content);
            tv_month = (TextView) view.findViewById(R.id.tv_month);
            tv_day = (TextView) view.findViewById(R.id.tv_day);
            tv_title = (TextView) view.findViewById(com.lbyang.android.R.id.tv_title);
            tv_content = (TextView) view.findViewById(com.lbyang.android.R.id.tv_content);
            tv_status = (TextView) view.findViewById(com.lbyang.android.R.id.tv_status);
            branch_name = (TextView) view.findViewById(R.id.branch_name);
        }
    }

}
