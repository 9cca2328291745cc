/*
 * Carries a single commodity spec barcode as a non-null string.
 */
package com.vallavan.rdskj.ui.check.entity

data class GetCommodityBean(
        val commoditySpecBarcode:String
)
