/*
 * Login request body; Gson writes its property names loginName and passWord as the JSON keys.
 */
package com.vallavan.rdskj.ui.login.entity

data class RequestLoginEntity(var loginName: String, var passWord: String)
