/*
 * Holds a response code and error message; isSuccess accepts only the exact codes "0000" or
 * "SUCCESS".
 */
package com.vallavan.rdskj.ui.check.entity

data class EmptyEntity(
        val code: String,
        val errorMessage: String
) {
    fun isSuccess(): Boolean {
        return arrayListOf("0000", "SUCCESS").contains(code)
    }
}
