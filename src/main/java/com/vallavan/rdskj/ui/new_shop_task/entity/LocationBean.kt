/*
 * Holds an address with its latitude and longitude as strings.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

data class LocationBean(
    var address: String,
    var latitude: String,
    var longitude: String
)
