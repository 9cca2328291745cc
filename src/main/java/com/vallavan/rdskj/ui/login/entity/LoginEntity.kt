/*
 * Wraps a single read-only User, with data-class equality, copy and component functions.
 */
package com.vallavan.rdskj.ui.login.entity

data class LoginEntity(val user: User)
