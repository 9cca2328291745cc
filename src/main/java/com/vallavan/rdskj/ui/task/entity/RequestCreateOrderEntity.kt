/*
 * Mutable data class pairing a user id with a user name.
 */
package com.vallavan.rdskj.ui.task.entity

data class RequestCreateOrderEntity(var userId: String, var userName: String)
