/*
 * Holds one commodity's mutable check flag, code, name, and save and get counts, with both counts
 * kept as strings; as a plain class it compares by identity.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

class GetCommodityEntity(
    var ischeck: Boolean,
    var code :String,
    var name:String,
    var saveCount:String,
    var getCount:String
)
