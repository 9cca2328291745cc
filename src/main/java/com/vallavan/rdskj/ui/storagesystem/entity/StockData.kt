/*
 * Wraps a list of Stock values in one read-only stockList property.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class StockData(
    val stockList: List<Stock>,

    )
