/*
 * Holds one checklist entry as item type 3, the leaf under SubcategoryItem, with its constructor
 * values plus separate editable copies.
 */
package com.vallavan.rdskj.ui.monitor.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class CheckItem(
    var id: String,
    var manageRequire: String,
    var punishStandard: String,
    var deductPointStandard: String,
    var urls: List<ImageUrl>,
    var punishReason: String,
    var punishMoney: String,
    var punishPoint: String,
    var punishPeople: String
    ) : MultiItemEntity {
    override fun getItemType(): Int {
        return 3
    }
    /**
     * These four flags start false and are set nowhere in this class.
     */
    var moneyEmpty:Boolean=false
    var peopleEmpty:Boolean=false
    var pointEmpty:Boolean=false
    var reasonEmpty:Boolean=false
    /**
     * Edited punish values sit beside the constructor ones, which stay unchanged here.
     */
    var editPunishReason = ""
    var editPunishMoney = ""
    var editPunishPoint = ""
    var editPunishPeople = ""

}
