/*
 * Shows WaitTaskElement tasks as cards, using the same item layout as the notification list plus a
 * tv_reason field. A switch on state picks the status label and its color. State 0 ("rejected")
 * also shows the dismiss reason, while states 1 ("pending"), 2 ("awaiting review") and 3
 * ("completed") hide it. A tap is routed by feedbackType: for "1", state 1 opens
 * NightCloseCommitActivity for a result, state 3 opens NightCloseShowActivity, and the other
 * states do nothing. Every other feedback type opens TaskDetailActivity. refreshData and addData
 * replace or extend the list, then redraw all rows.
 */
package com.vallavan.rdskj.ui.new_shop_task.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallavan.rdskj.R;
import com.vallavan.rdskj.ui.new_shop_task.act.NightCloseCommitActivity;
import com.vallavan.rdskj.ui.new_shop_task.act.NightCloseShowActivity;
import com.vallavan.rdskj.ui.new_shop_task.act.TaskDetailActivity;
import com.vallavan.rdskj.ui.new_shop_task.entity.WaitTaskElement;

import java.util.List;

public class WaitTaskAdapter extends RecyclerView.Adapter {
    /**
     * An Activity rather than a plain Context, because the click handler calls
     * startActivityForResult.
     */
    private Activity context;
    private List<WaitTaskElement> dataList;

    public WaitTaskAdapter(Activity context, List<WaitTaskElement> element) {
        this.context = context;
        this.dataList = element;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout as NotifactionAdapter; this holder also binds tv_reason from it.
        return new WaitTaskHolder(View.inflate(context, R.layout.item_notifaction, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WaitTaskHolder myViewHolder = (WaitTaskHolder) holder;
        WaitTaskElement element = dataList.get(position);
        String beginTime = element.getBeginTime();
        // Same rule as in the notification list: beginTime needs at least 10 characters, with the
        // month at indexes 5–6 and the day at 8–9.
        String month = beginTime.substring(5, 7);
        String day = beginTime.substring(8, 10);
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
        // Each handled state sets both the text and the color, because recycled holders would
        // otherwise keep the previous row's status.
        switch (element.getState()) {
            case 0: {
                myViewHolder.tv_status.setText("已驳回");
                // TextUtils.isEmpty treats null and "" alike, so the reason line shows only when a
                // reason exists.
                myViewHolder.tv_reason.setVisibility(TextUtils.isEmpty(element.getDismissReason()) ? View.GONE : View.VISIBLE);
                // Shown with a " :" prefix, so a reason "X" reads " :X" after the status.
                myViewHolder.tv_reason.setText(" :" + element.getDismissReason());
                myViewHolder.tv_status.setTextColor(context.getColor(R.color.red));
                break;
            }
            case 1: {
                // Hidden explicitly, since this holder may earlier have shown a rejected row's
                // reason.
                myViewHolder.tv_reason.setVisibility(View.GONE);
                myViewHolder.tv_status.setText("待处理");
                myViewHolder.tv_status.setTextColor(context.getColor(R.color.color_ff8400));
                break;
            }
            case 2: {
                myViewHolder.tv_reason.setVisibility(View.GONE);
                myViewHolder.tv_status.setText("待审核");
                myViewHolder.tv_status.setTextColor(context.getColor(R.color.color_4E7AFD));
                break;
            }
            case 3: {
                myViewHolder.tv_reason.setVisibility(View.GONE);
                myViewHolder.tv_status.setText("已完成");
                myViewHolder.tv_status.setTextColor(context.getColor(R.color.color_c1c2c8));
                break;
            }
        }


        myViewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // feedbackType must be non-null, because equals is called on it.
                if (element.getFeedbackType().equals("1")){
                    if (element.getState()==1){
                        // The hosting activity gets the result in onActivityResult under request
                        // code 1.
                        context.startActivityForResult(new Intent(context, NightCloseCommitActivity.class).putExtra("taskId", element.getId()).putExtra("taskType", element.getTaskType()).putExtra("state",element.getState()),1);
                    } else if (element.getState()==3){
                        // A completed task opens a view screen and passes only the task id.
                        context.startActivity(new Intent(context, NightCloseShowActivity.class).putExtra("taskId",element.getId()));
                    }
                }else {
                    // Sends the same four extras as the notification list.
                    context.startActivity(new Intent(context, TaskDetailActivity.class).putExtra("taskMasterId", element.getTaskMasterId()).putExtra("taskType", element.getTaskType()).putExtra("officeName", element.getOfficeName()).putExtra("state", element.getState()));
                }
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

    public void refreshData(List<WaitTaskElement> element) {
        // Later addData calls append to this new list.
        this.dataList = element;
        notifyDataSetChanged();
    }

    public void addData(List<WaitTaskElement> element) {
        // Mutates the list held now, which is the caller's list.
        dataList.addAll(element);
        notifyDataSetChanged();
    }

    class WaitTaskHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_content;
        TextView tv_month, tv_day, tv_reason, tv_title, tv_content, tv_status, branch_name;
        View view_isshow;

        public WaitTaskHolder(View view) {
            super(view);
            rl_content = (RelativeLayout) view.findViewById(com.lbyang.android.R.id.rl_content);
            tv_month = (TextView) view.findViewById(R.id.tv_month);
            tv_day = (TextView) view.findViewById(R.id.tv_day);
            tv_reason = (TextView) view.findViewById(R.id.tv_reason);

            tv_title = (TextView) view.findViewById(com.lbyang.android.R.id.tv_title);
            tv_content = (TextView) view.findViewById(com.lbyang.android.R.id.tv_content);
            tv_status = (TextView) view.findViewById(com.lbyang.android.R.id.tv_status);
            branch_name = (TextView) view.findViewById(R.id.branch_name);
            view_isshow = view.findViewById(R.id.view_isshow);
        }
    }

}
