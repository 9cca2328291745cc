/*
 * Wraps one station name as a request object, and stationName has no default, so it must be given.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class RequestShopNameEntity(
    var stationName: String
)
