/*
 * Department task summary: its task flows plus reviewed, pending and total counts.
 */
package com.vallavan.rdskj.ui.missionPlatform.entity

data class DepartmentMission(
    val isNewRecord: Boolean,
    val listTaskFlow: List<TaskFlow>,
    val reviewed: Int,
    val toBeReviewed: Int,
    val toBeSubmitted: Int,
    val total: Int
)
