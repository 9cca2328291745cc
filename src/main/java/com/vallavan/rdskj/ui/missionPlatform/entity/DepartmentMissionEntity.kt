/*
 * Response wrapper holding a list of DepartmentMission summaries.
 */
package com.vallavan.rdskj.ui.missionPlatform.entity

data class DepartmentMissionEntity(
    val taskDetailsList: List<DepartmentMission>
)
