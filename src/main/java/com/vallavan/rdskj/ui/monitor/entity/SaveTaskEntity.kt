/*
 * Wraps one mutable user id; the default value lets it be built with no arguments.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class SaveTaskEntity(
    var userId: String = ""
)
