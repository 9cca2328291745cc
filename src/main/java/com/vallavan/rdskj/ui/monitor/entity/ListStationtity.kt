/*
 * Holds six string fields for one entry, including a parentId that refers to another entry.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class ListStationtity(
    var id: String,
    var name: String,
    var sort: String,
    var type: String,
    var hdid: String,
    var parentId: String
) {
}
