/*
 * One row of the task list, holding either title data or task data, with its kind reported to the
 * adapter through getItemType. All fields are mutable and nullable or defaulted, so each row type
 * fills only what its layout shows.
 */
package com.vallavan.rdskj.ui.task.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class TaskInfoMultiItemEntity(itemType: Int) : MultiItemEntity {
    var shopName: String? = null

    var status: String? = null//20 完成

    var weekTask: String? = null

    var monitorPart: String? = null

    var monitorInfo :String ?= null

    var taskTitleName :String ?= null

    var titleResId = 0

    var today :String ?= null

    var weekStart :String ?= null

    var weekEnd :String ?= null

    /**
     * It is set once by init from the constructor argument, and a later setItemType call changes
     * which layout the adapter picks.
     */
    private var itemType: Int = 0

    override fun getItemType(): Int {
        return itemType
    }

    fun setItemType(itemType: Int) {
        this.itemType = itemType
    }

    init {
        this.itemType = itemType
    }

    companion object{

        const val TYPE_TITLE =1
        const val TYPE_TODAY_TASK =2
        const val TYPE_WEEK_TASK =3
        const val TYPE_EMPTY_TASK =4

    }

    /**
     * Title-row constructor, which also sets the name and the icon resource.
     */
    constructor(itemType: Int, taskTitleName : String,titleResId :Int):this(itemType){
        this.taskTitleName = taskTitleName
        this.titleResId = titleResId
    }
}
