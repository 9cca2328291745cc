/*
 * Holds filter fields and paging for an access-record query; officeId and pageSize are fixed,
 * while pageNo and filters can change.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

class AccessRecordBean(
    val officeId: String,
    var clientName: String,
    var commTypeList: String,
    var clientPhone: String,
    var inClientPhone: String,
    var communityName: String,
    var logType: String,
    var reserved5: String,
    var createTime: String,
    var pageNo: Int,
    val pageSize: Int
)
