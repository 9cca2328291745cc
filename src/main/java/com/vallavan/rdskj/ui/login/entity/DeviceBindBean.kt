/*
 * Data holder that pairs a user id string with a device id string.
 */
package com.vallavan.rdskj.ui.login.entity

data class DeviceBindBean(var userId: String, var deviceId: String)
