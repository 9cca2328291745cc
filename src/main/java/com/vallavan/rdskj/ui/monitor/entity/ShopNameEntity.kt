/*
 * Wraps a mutable list of ListStationtity records in a single object.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class ShopNameEntity(
    var listStation: MutableList<ListStationtity>
)
