/*
 * Immutable wrapper around one non-null officeTree value of type OfficeTree.
 */
package com.vallavan.rdskj.ui.administrator.entity

data class ShopSelectEntity(
    val officeTree: OfficeTree
)
