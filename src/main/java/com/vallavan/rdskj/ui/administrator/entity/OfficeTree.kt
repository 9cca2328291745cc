/*
 * Models one office tree node; childList recursively nests further OfficeTree nodes beneath it.
 */
package com.vallavan.rdskj.ui.administrator.entity

data class OfficeTree(
    val HDID: String,
    var name: String,
    var pId: String,
    val childList: List<OfficeTree>,
    var id: String,
    var pIds: String,
    var type: String
)
