/*
 * Holds one scanned commodity record with its batch, store, user, creation date and total count,
 * as one entry of a page of scans.
 */
package com.vallavan.rdskj.ui.check.entity

data class CheckScanElement(
    val batch_id: String,
    val commodity_barcode: String,
    val commodity_code: String,
    val commodity_name: String,
    val commodity_spec: String,
    val commodity_spec_code: String,
    val create_date: String,
    val id: Int,
    val store_id: String,
    val store_name: String,
    val total_number: Int,
    val user_id: String,
    val user_name: String
)
