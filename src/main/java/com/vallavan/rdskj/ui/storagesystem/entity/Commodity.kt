/*
 * Holds only a communityName; data-class equality and hashing depend on it alone.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class Commodity(
    val communityName: String
)
