/*
 * Response wrapper holding one task's MissionDetailedEntity under taskDetail.
 */
package com.vallavan.rdskj.ui.missionPlatform.entity

data class DepartmentMissionDetailed(
    val taskDetail: MissionDetailedEntity
)
