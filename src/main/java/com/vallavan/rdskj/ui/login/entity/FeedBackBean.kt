/*
 * A data class holding a user's id and name and the typed content, all mutable strings.
 */
package com.vallavan.rdskj.ui.login.entity

data class FeedBackBean(var userId: String, var userName: String, var content: String)
