/*
 * Wraps a list of SuperviseOffice records in a single data class.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class AddTaskEntity(
    val listSuperviseOffice: List<SuperviseOffice>
)
