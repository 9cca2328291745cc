/*
 * One page of department task details with count and paging numbers.
 */
package com.vallavan.rdskj.ui.missionPlatform.entity

data class DepartmentEntity(
    val count: Int,
    val pageNo: Int,
    val pageSize: Int,
    val taskDetailsList: List<DepartmentTaskDetails>,
    val totalPage: Int
)
