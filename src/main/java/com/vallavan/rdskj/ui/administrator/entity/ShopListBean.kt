/*
 * Immutable holder for a single user id that may be null.
 */
package com.vallavan.rdskj.ui.administrator.entity

data class ShopListBean(
    val userId: String?
)
