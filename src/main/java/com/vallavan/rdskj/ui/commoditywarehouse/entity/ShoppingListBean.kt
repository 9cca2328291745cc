/*
 * Wraps a single mutable goods ID string, its only field.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

class ShoppingListBean(
    var goodId: String  , //   商品ID
)
