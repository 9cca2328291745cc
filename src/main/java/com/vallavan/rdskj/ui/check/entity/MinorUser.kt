/*
 * Holds a userId and username that callers must always pass, with no UserConfig defaults, unlike
 * MajorUser.
 */
package com.vallavan.rdskj.ui.check.entity

data class MinorUser(
        val userId: String,
        val username: String
)
