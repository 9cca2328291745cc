/*
 * Holds only a batch id; it carries no user id.
 */
package com.vallavan.rdskj.ui.check.entity

data class StartCheckBean(
    val batchId: String
)
