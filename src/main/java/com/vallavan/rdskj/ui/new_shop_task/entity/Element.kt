/*
 * Immutable task record holding start time, office name, priority, state, description, task id,
 * type and title.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

/**
 * As a data class, equality, hashing and copy use all eight constructor properties.
 */
data class Element(
    val beginTime: String,                                      //开始时间
    val officeName: String,
    val priority: Int,                                          //优先级
    val state: Int,                                             //状态
    val taskDescription: String,
    val taskMasterId: Int,                                          //任务id
    val taskType: Int,
    val title: String                                               //标题
)
