/*
 * Carries a result code plus error message and error code.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

/**
 * Not a data class, so equality is by reference.
 */
class IsShopCloseCanCommitEntity (
    val code: String,
    val errorMessage: String,
    val errorCode: String
)
