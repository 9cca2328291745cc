/*
 * Holds one department's task record: its text fields plus integer counts of reviewed,
 * pending-review and pending-submission items beside a total.
 */
package com.vallavan.rdskj.ui.missionPlatform.entity

data class DepartmentTaskDetails(
        val distributionDepartment: String,
        val id: String,
        val isNewRecord: Boolean,
        val requirement: String,
        val reviewed: Int,
        val taskStartTime: String,
        val title: String,
        val toBeReviewed: Int,
        val toBeSubmitted: Int,
        val taskId: String,
        val total: Int
)
