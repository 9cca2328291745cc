/*
 * A generic event object that carries a string type, one Int, and up to two values that share the
 * type T.
 */
package com.vallavan.rdskj.app.events

class LocalEvent<T> {

    var status_type: String? = null
    var data: T? = null
    var data2: T? = null
    var data3:Int = 0

    constructor()

    constructor(status_type: String?) {
        this.status_type = status_type
    }

    constructor(status_type: String?, data: T?) {
        this.status_type = status_type
        this.data = data
    }

    /**
     * Stores its Int in data3, not data. With T as Int, a non-null Int argument picks this
     * overload because Int is more specific than Int?, so data stays null.
     */
    constructor(status_type: String?, data:  Int) {
        this.status_type = status_type
        this.data3 = data
    }

    constructor(status_type: String?, data: T?, data2: T?) {
        this.status_type = status_type
        this.data = data
        this.data2 = data2
    }

    companion object {

        /**
         * status_type is a free String, so these constants name the expected types, but any other
         * text is accepted too.
         */
        const val jiushiwan = "jiushiwan"
        const val showRedPoint = "showRedPoint"
        const val getLocation = "getLocation"
        const val deleteImg = "deleteImg"
        const val taskcommitfinish = "taskcommitfinish"
        const val upDateInputNum = "upDateInputNum"
        const val closeAddTask = "closeAddTask"
        const val checkOfficeAndRefreshData = "checkOfficeAndRefreshData"
        const val closeSplashAc = "closeSplashAc"
        const val closeSloveAc = "closeSloveAc"
        const val tomeOut = "tomeOut"
        const val openDrawer = "openDrawer"
        const val refreshTaskCount = "refreshTaskCount"
    }

}
