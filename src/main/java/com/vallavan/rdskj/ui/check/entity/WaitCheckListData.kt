/*
 * Groups task, batch, store and user fields for one list entry as a plain data class.
 */
package com.vallavan.rdskj.ui.check.entity

/**
 * isKeepCheckShow is the only var and defaults to false, so it can be left out at construction and
 * changed later; equality and hashing still include it.
 */
data class WaitCheckListData(
    val batchId: String,
    val createDate: String,
    val beginDate: String,
    val categoryNumber: Int,
    val endDate: String,
    val inventoryCycleTaskId: Int,
    val id: Int,
    val isMajor: Int,
    val majorUserId: String,
    val majorUserName: String,
    val minorUserName: String,
    val seq: Int,
    val state: String,
    val taskNum: String,
    val taskState: String,
    val totalNumber: Int,
    val userBatchState: String,
    val waitingNum: String,
    val taskType: String,
    val storeId: String,
    val storeName: String,
    var isKeepCheckShow:Boolean=false,
    val tip: String

)
