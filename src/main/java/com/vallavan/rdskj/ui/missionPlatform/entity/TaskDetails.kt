/*
 * Immutable value holder for one task's fields, all typed as String, with data-class equality and
 * copy.
 */
package com.vallavan.rdskj.ui.missionPlatform.entity

data class TaskDetails(
    val isNewRecord : String,
    val state : String,
    val taskId : String,
    val stationName : String,
    val title : String,
    val reasonsRejection : String,
    val taskStartTime : String,
    val explain : String,
    val id : String
)
