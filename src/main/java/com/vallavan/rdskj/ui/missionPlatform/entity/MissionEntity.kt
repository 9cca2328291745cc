/*
 * Holds a mutable list of nullable TaskDetails entries plus a changeable total page count.
 */
package com.vallavan.rdskj.ui.missionPlatform.entity

data class MissionEntity(
    var totalPage: Int,
    val taskFlowList: MutableList<TaskDetails?>
)
