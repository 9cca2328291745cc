/*
 * Holds one check record's values as immutable properties, with Kotlin's generated equals,
 * hashCode, copy and componentN functions and no logic of its own.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

/**
 * The nine numbered picture strings sit beside the pictures list, and nothing here ties them
 * together, so each must be set on its own.
 */
data class CheckTaskDetailData(
    val captions: String,
    val createTime: String,
    val customList: List<Custom>,
    val id: Int,
    val latitude: String,
    val longitude: String,
    val picture1: String,
    val picture2: String,
    val picture3: String,
    val picture4: String,
    val picture5: String,
    val picture6: String,
    val picture7: String,
    val picture8: String,
    val picture9: String,
    val pictures: List<String>,
    val signature: String,
    val state: Int,
    val taskId: Int,
    val userId: String
)
