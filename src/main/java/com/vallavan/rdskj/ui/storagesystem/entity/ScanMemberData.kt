/*
 * Wraps a single WineUser value under wineUser.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class ScanMemberData(
    val wineUser: WineUser
)
