/*
 * Middle node of the expandable list: item type and level 2, between CategoryItem at 1 and its
 * CheckItem children at 3.
 */
package com.vallavan.rdskj.ui.monitor.entity

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class SubcategoryItem(var title: String, var showType: String) :
    AbstractExpandableItem<CheckItem>(), MultiItemEntity {
    /**
     * Starts false and is set only from outside this class.
     */
    var isLast: Boolean=false
    override fun getItemType(): Int {
        return 2
    }

    override fun getLevel(): Int {
        return 2
    }
}
