package com.vallavan.rdskj.ui.new_shop_task.entity

/**
 * 待辦任務key
 */
class ToDoEvent(var type:Int,// 0：安全提醒，1：更新,2：强制更新,3 夜閉呢，4：盘点
                var status:Int// 0:已完成,1：未完成
) {
}
