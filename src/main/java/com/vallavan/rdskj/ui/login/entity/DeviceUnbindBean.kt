/*
 * A data class holding one mutable userId, compared and copied by value.
 */
package com.vallavan.rdskj.ui.login.entity

data class DeviceUnbindBean(var userId: String)
