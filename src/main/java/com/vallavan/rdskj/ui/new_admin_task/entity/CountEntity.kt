/*
 * Mutable pairing of an integer tag with its count.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

class CountEntity(
    var tag: Int,
    var count: Int
)
