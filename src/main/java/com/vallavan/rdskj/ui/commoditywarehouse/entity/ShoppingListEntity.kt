/*
 * Pairs a string result code with a list of ShoppingListData items.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

data class ShoppingListEntity(
    val code: String,
    val `data`: List<ShoppingListData>
)
