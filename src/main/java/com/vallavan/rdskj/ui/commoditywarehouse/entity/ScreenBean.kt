/*
 * Holds a piece of text content and a flag for whether it is checked.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

class ScreenBean(
    var content:String,
    var isCheck: Boolean
)
