/*
 * Top node of an expandable list whose children are SubcategoryItem values, identified only by its
 * title.
 */
package com.vallavan.rdskj.ui.monitor.entity

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class CategoryItem(var title: String) : AbstractExpandableItem<SubcategoryItem>(),
    MultiItemEntity {
    /**
     * Item type and level are both fixed at 1, one level above SubcategoryItem's 2.
     */
    override fun getItemType(): Int {
        return 1
    }

    override fun getLevel(): Int {
        return 1
    }
}
