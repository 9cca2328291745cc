/*
 * Binds a mixed list of task rows to a list view through BaseMultiItemQuickAdapter. The init block
 * maps each item type constant to a layout, and convert picks a branch from the holder's view type
 * to fill that layout. Title rows show an icon and a name, plus either today's date or the week
 * range, depending on the exact title text. Today and week task rows show shop and monitoring text
 * and a completed or not-completed status. Empty-task rows have no branch, so their layout is
 * shown unchanged.
 */
package com.vallavan.rdskj.ui.task.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.task.entity.TaskInfoMultiItemEntity

class TaskAdapter(data: MutableList<TaskInfoMultiItemEntity>) :
    BaseMultiItemQuickAdapter<TaskInfoMultiItemEntity, BaseViewHolder>(data) {

    /**
     * Each entity's getItemType must return one of these four constants for its row to get a
     * layout from this adapter.
     */
    init {
        addItemType(TaskInfoMultiItemEntity.TYPE_TITLE, R.layout.item_task_title);
        addItemType(TaskInfoMultiItemEntity.TYPE_TODAY_TASK, R.layout.item_today_task);
        addItemType(TaskInfoMultiItemEntity.TYPE_WEEK_TASK, R.layout.item_week_task);
        addItemType(TaskInfoMultiItemEntity.TYPE_EMPTY_TASK, R.layout.item_empty_task);
    }

    override fun convert(helper: BaseViewHolder?, entity: TaskInfoMultiItemEntity?) {
        // The view type comes from the entity's getItemType, and a null helper matches no branch,
        // so nothing is bound.
        when (helper?.itemViewType) {
            TaskInfoMultiItemEntity.TYPE_TITLE -> {
                // The icon is set only for a non-null entity, and titleResId stays 0 for entities
                // built with the one-argument constructor.
                entity?.let {
                    helper.setImageResource(R.id.iv_task_title, it.titleResId)
                }
                helper?.setText(R.id.tv_task_title, entity?.taskTitleName)
                // The calendar text is chosen by matching the exact title literal ("today's tasks"
                // or "this week's tasks"); any other title leaves tv_calendar untouched.
                if (entity?.taskTitleName == "今日任务") {
                    helper?.setText(R.id.tv_calendar, entity?.today)

                } else if (entity?.taskTitleName == "本周任务") {
                    // For example, weekStart "a" and weekEnd "b" give "a/b", and a null value
                    // appears as the text "null".
                    helper?.setText(R.id.tv_calendar, "${entity?.weekStart}/${entity?.weekEnd}")

                }
            }
            TaskInfoMultiItemEntity.TYPE_TODAY_TASK -> {
                helper?.setText(
                    R.id.tv_shop_name,
                    entity?.shopName
                )
                helper?.setText(R.id.tv_monitor_part, entity?.monitorPart)
                helper?.setText(R.id.tv_monitor_info, entity?.monitorInfo)
                // Status is compared as a string, so only "20" shows "completed"; any other value,
                // null included, shows "not completed" in the other color.
                if (entity?.status == "20") {
                    helper?.setText(R.id.tv_task_status, "已完成")
                    helper?.setTextColor(
                        R.id.tv_task_status,
                        ContextCompat.getColor(mContext, R.color.color_45BA73)
                    )
                } else {
                    helper?.setText(R.id.tv_task_status, "未完成")
                    helper?.setTextColor(
                        R.id.tv_task_status,
                        ContextCompat.getColor(mContext, R.color.color_FF935D)
                    )
                }
            }
            TaskInfoMultiItemEntity.TYPE_WEEK_TASK -> {
                helper?.setText(
                    R.id.tv_shop_name,
                    entity?.shopName
                )
                helper?.setText(R.id.tv_monitor_part, entity?.monitorPart)
                helper?.setText(R.id.tv_monitor_info, entity?.monitorInfo)
                // Week rows differ from today rows only by this extra tv_weeks text.
                helper?.setText(R.id.tv_weeks,
                    entity?.weekTask
                )
                if (entity?.status == "20") {
                    helper?.setText(R.id.tv_task_status, "已完成")
                    helper?.setTextColor(
                        R.id.tv_task_status,
                        ContextCompat.getColor(mContext, R.color.color_45BA73)
                    )
                } else {
                    helper?.setText(R.id.tv_task_status, "未完成")
                    helper?.setTextColor(
                        R.id.tv_task_status,
                        ContextCompat.getColor(mContext, R.color.color_FF935D)
                    )
                }
            }
        }

    }
}
