/*
 * Wraps a list of OfficeName values under officeNameList.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class GetShopListData(
    val officeNameList: List<OfficeName>
)
