/*
 * Mutable, string-only parameters for an administrator request, covering paging, ordering, ids and
 * a begin-to-end time range.
 */
package com.vallavan.rdskj.ui.administrator.entity

data class RequestAdministratorsEntity(
    var orderBy: String,
    var type: String,
    var userId: String,
    var officeId: String,
    var pageNo: String,
    var pageSize: String,
    var stationId: String,
    var orderId: String,
    var beginTime: String,
    var endTime: String
)
