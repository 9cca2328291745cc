/*
 * Carries a list of Dict entries, read through its dictList property.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class GetProductKindListData(
    val dictList: List<Dict>
)
