/*
 * Models one node of an office tree, with plain fields on each node and its child nodes nested in
 * children.
 */
package com.vallavan.rdskj.ui.monitor.entity

class SuperviseOffice {
    var address: String = ""
    var id: String = ""
    var isNewRecord: Boolean = false
    var master: String = ""
    var name: String = ""
    var parentId: String = ""
    var pid: String = ""
    var remarks: String = ""
    var sort: Int = 0
    var type: String = ""
    var showType: String = ""
    /**
     * Starts empty, so a leaf node has an empty list, never null.
     */
    var children: MutableList<SuperviseOffice> = mutableListOf()
}
