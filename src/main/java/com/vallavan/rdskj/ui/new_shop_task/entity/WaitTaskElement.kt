/*
 * Immutable task record with the same eight properties as Element, plus timing, location, office
 * id, rule texts, feedback, dismissal, user and update details.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

/**
 * It does not extend Element; it only repeats those properties. Latitude and longitude are
 * strings, so numeric use needs parsing. Equality and hashing compare all twenty-four properties.
 */
data class WaitTaskElement(
    val beginTime: String,                                          //开始时间
    val content: String,
    val createTime: String,
    val dismissReason: String,
    val feedbackType: String,
    val endTime: String,                                          //结束时间
    val id: Int,
    val latitude: String,
    val longitude: String,
    val officeId: String,
    val officeName: String,
    val priority: Int,                                          //优先级
    val punishmentStandard: String,
    val requirement: String,
    val specification: String,
    val state: Int,                                             //状态
    val taskDescription: String,
    val taskMasterId: Int,                                          //任务id
    val taskType: Int,
    val title: String,                                               //标题
    val type: Int,
    val updateTime: String,                                      //更新时间
    val userId: String,
    val userName: String
)
