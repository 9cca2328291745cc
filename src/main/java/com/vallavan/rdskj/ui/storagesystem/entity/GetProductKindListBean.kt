/*
 * Carries a type string that defaults to "store_wine_type" when the constructor is given none.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

class GetProductKindListBean(var type:String="store_wine_type")
