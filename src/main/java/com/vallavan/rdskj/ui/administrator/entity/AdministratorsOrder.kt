/*
 * Carries one administrator order record. Every field except the isNewRecord flag is a String,
 * including the dates createTime, updateTime and examinationDate, so values are kept as they
 * arrive and are not parsed here.
 */
package com.vallavan.rdskj.ui.administrator.entity

data class AdministratorsOrder(
    val createTime: String,
    val deductMarks: String,
    val examinationDate: String,
    val forfeit: String,
    val id: String,
    val isNewRecord: Boolean,
    val orderId: String,
    val participant: String,
    val photo1: String,
    val staionToBeSolved: String,
    val state: String,
    val stationId: String,
    val stationName: String,
    val stationProblem: String,
    val updateTime: String,
    val userId: String,
    val examinationDateStr: String,
    val userName: String
)
