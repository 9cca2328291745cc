/*
 * Groups six mutable, non-null strings into one commit request value, among them orderId, state
 * and photo1.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class RequestCommitEntity(
    var orderId: String,
    var state: String,
    var stationProblem: String,
    var staionToBeSolved: String,
    var photo1: String,
    var reason: String

)
