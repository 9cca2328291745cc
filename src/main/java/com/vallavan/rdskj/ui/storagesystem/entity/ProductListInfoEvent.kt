/*
 * Carries client contact and card details plus a list of TakeWineUser entries.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

class ProductListInfoEvent(val clientName:String, val clientPhone:String,
    val inClientPhone:String,val clientCardNumber:String,val productList:List<TakeWineUser>)
