/*
 * Immutable flow-entry record; here isNewRecord is a Boolean, unlike the String in TaskDetails.
 */
package com.vallavan.rdskj.ui.missionPlatform.entity

data class TaskFlow(
    val explain : String,
    val flowTime : String,
    val commitTime : String,
    val id : String,
    val state : String,
    val isNewRecord : Boolean,
    val stationName : String,
)
