/*
 * JSON body for a password change, built and serialized by ChangePasswordActivity.
 */
package com.vallavan.rdskj.ui.login.entity

data class ChangePasswordBean(var userId: String, var newPassWord: String)
