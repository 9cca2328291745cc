/*
 * Holds one task's detail values as immutable properties, with Kotlin's generated equals, hashCode
 * and copy functions and no logic.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

/**
 * customList is the only nullable property, so callers must handle null here, unlike the non-null
 * customList in CheckTaskDetailData.
 */
data class TaskDetailData(
    val beginTime: String,
    val content: String,
    val endTime: String,
    val officeName: String,
    val picture1: String,
    val picture2: String,
    val picture3: String,
    val pictures: List<String>,
    val punishmentStandard: String,
    val requirement: String,
    val taskDescription: String,
    val signature: String,
    val taskMasterId: Int,
    val id: Int,
    val isSignature: Int,
    val title: String,
    val userName: String,

    val fileList: List<File>,

    val customList: List<Custom>?

)
