/*
 * Carries a save-task request as twenty-one mutable strings, each defaulting to empty, so it can
 * be built with no arguments and filled in later.
 */
package com.vallavan.rdskj.ui.monitor.entity

/**
 * Photos go in nine separate fields, photo1 to photo9, rather than a list.
 */
data class RequestSaveTaskEntity(
    var orderId: String = "",
    var name3Id: String = "",
    var punishPeople: String = "",
    var remark: String = "",
    var forfeit: String = "",
    var deductMarks: String = "",
    var stationId: String = "",
    var stationName: String = "",
    var participant: String = "",
    var name1: String = "",
    var name2: String = "",
    var name3: String = "",
    var photo1: String = "",
    var photo2: String = "",
    var photo3: String = "",
    var photo4: String = "",
    var photo5: String = "",
    var photo6: String = "",
    var photo7: String = "",
    var photo8: String = "",
    var photo9: String = "",

    )
