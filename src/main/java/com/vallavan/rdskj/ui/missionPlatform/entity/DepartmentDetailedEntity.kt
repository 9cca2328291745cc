/*
 * Response wrapper holding a single Detail object under detail.
 */
package com.vallavan.rdskj.ui.missionPlatform.entity

data class DepartmentDetailedEntity(
    val detail: Detail
)
