/*
 * Pairs an untyped url value with an integer type and a netUrl string.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class ImageUrl(
    var url: Any,
    var type:Int,
    var netUrl:String
)
